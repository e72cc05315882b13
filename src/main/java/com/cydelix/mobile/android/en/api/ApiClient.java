/*
 * Sends every API call with Apache HttpClient and turns the reply into an ApiResponse. get and
 * delete encode parameters into the query string, while post and put serialize them as a JSON
 * body. Both paths append the common parameters, add the same headers and resolve the host through
 * buildUri. Exceptions thrown while sending or reading become an error response with status 1001,
 * and the reply text goes to ApiResponse.parse.
 */
package com.cydelix.mobile.android.en.api;

import android.os.Build;

import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.UserPreferences;
import com.cydelix.mobile.android.en.util.DeviceInfo;
import com.cydelix.mobile.android.en.util.SessionTokens;
import com.cydelix.mobile.android.en.version.AppVersionInfo;
import com.logging.core.AppLogger;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class ApiClient {
    /**
     * params is a raw list of NameValuePair items that is appended to in place, so the caller's
     * list grows by the common parameters.
     */
    public static ApiResponse get(String url, List params) {
        return sendWithQuery(new HttpGet(), url, params);
    }

    public static ApiResponse delete(String url, List params) {
        return sendWithQuery(new HttpDelete(), url, params);
    }

    public static ApiResponse post(String url, List params) {
        return sendWithBody(new HttpPost(), url, params);
    }

    public static ApiResponse put(String url, List params) {
        return sendWithBody(new HttpPut(), url, params);
    }

    /**
     * Builds one flat JSON object in which every value is a string except alphabet and ticket,
     * whose values are parsed into nested objects. For example, package_ids "[3,7]" is sent as the
     * string "[3,7]". Repeated names overwrite, so the common parameters, added last, win.
     */
    private static ApiResponse sendWithBody(HttpEntityEnclosingRequestBase req, String resourceUrl, List params) {
        ApiResponse result;

        // buildUri runs outside the try, so a URL it cannot parse throws to the caller instead of
        // producing an error response.
        URI uri = buildUri(resourceUrl);

        try {
            addHeaders(req, uri);

            // add common parameters
            params.addAll(getCommonParams());

            JSONObject json = new JSONObject();

            // "alphabet" and "ticket" already hold JSON objects
            for (NameValuePair param : (List<NameValuePair>) params) {
                if (param.getName().equals("alphabet") || param.getName().equals("ticket")) {
                    json.put(param.getName(), new JSONObject(param.getValue()));
                } else {
                    json.put(param.getName(), param.getValue());
                }
            }

            StringEntity se = new StringEntity(json.toString(), "UTF-8");
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");

            req.setEntity(se);

            String data = execute(req);
            result = ApiResponse.parse(data);
        } catch (Exception e) {
            AppLogger.logException(e);
            result = ApiResponse.error(e, 1001);
        }

        return result;
    }

    private static ApiResponse sendWithQuery(HttpRequestBase req, String resourceUrl, List params) {
        ApiResponse result;

        params.addAll(getCommonParams());
        // Parameters are form-encoded in UTF-8 after a question mark; for example, client_device
        // "a b" becomes client_device=a+b.
        URI uri = buildUri(resourceUrl + "?" + URLEncodedUtils.format(params, "UTF-8"));

        try {
            addHeaders(req, uri);
            String data = execute(req);
            result = ApiResponse.parse(data);
        } catch (Exception e) {
            AppLogger.logException(e);
            result = ApiResponse.error(e, 1001);
        }

        return result;
    }

    /**
     * Also sets the request URI, so it must run before execute. The User-Agent has the form
     * LangApp[-LearningLanguage]/Version (Android Release; Device; Product; Brand; Locale), and
     * the language name is added only when the build is not the free version.
     */
    private static void addHeaders(HttpRequestBase req, URI uri) {
        req.setURI(uri);
        req.addHeader("Content-Type", "application/json");
        req.addHeader("X-Language", LanguageSettings.getReferenceLanguage().getCode());
        req.addHeader("X-Device", "Android");
        req.addHeader("X-Id", AppConfig.getAppId());
        req.addHeader("X-ApiToken", SessionTokens.getApiToken());
        req.addHeader("X-Device-UDID", DeviceInfo.getUdid());

        StringBuilder userAgent = new StringBuilder();
        userAgent.append("LangApp");

        AppVersionInfo.init();

        if (!AppVersionInfo.isFreeVersion(AppConfig.context)) {
            userAgent.append("-").append(LanguageSettings.getLearningLanguage().getName());
        }

        userAgent.append("/");
        userAgent.append(DeviceInfo.getAppVersion()).append(" (");

        // Android version
        userAgent.append("Android " + Build.VERSION.RELEASE).append("; ");

        // Device model
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive: manufacturer "M" with model "M 100" gives just the model,
        // while any other model gets the capitalized manufacturer and a space in front of it.
        if (model.startsWith(manufacturer)){
            userAgent.append(DeviceInfo.capitalize(model)).append("; ");
        } else {
            userAgent.append(DeviceInfo.capitalize(manufacturer) + " " + model).append("; ");
        }

        // Product name
        userAgent.append(AppConfig.productName).append("; ");

        // Brand name
        userAgent.append(AppConfig.brandName).append("; ");

        // User's locale
        userAgent.append(AppConfig.context.getResources().getConfiguration().locale.toString()).append(")");

        req.addHeader("User-Agent", userAgent.toString());
    }

    /**
     * Creates a new DefaultHttpClient for each call and returns the whole body as text without
     * checking the HTTP status, so the JSON head carries the outcome.
     */
    private static String execute(HttpUriRequest req) throws IOException {
        AbstractHttpClient client = new DefaultHttpClient();
        
        // In the China configuration, credentials are attached for the API host and port only.
        if (AppConfig.isChina) {
            URI target = req.getURI();
            // A URI without a port reports -1, so the scheme default is used: 443 for https and 80
            // otherwise.
            int port = target.getPort() != -1 ? target.getPort() : ("https".equals(target.getScheme()) ? 443 : 80);
            client.getCredentialsProvider().setCredentials(new AuthScope(target.getHost(), port), new UsernamePasswordCredentials("YOUR_USERNAME", "YOUR_PASSWORD"));
        }

        HttpResponse resp = client.execute(req);
        return EntityUtils.toString(resp.getEntity());
    }

    /**
     * Returns a fresh list with device, version and OS entries; auth_token is added only when the
     * stored token is non-empty.
     */
    private static List getCommonParams() {
        List list = new ArrayList();

        String clientDevice = Build.DEVICE;
        list.add(new BasicNameValuePair("client_device", clientDevice));

        AppVersionInfo.init();
        String clientVersionName = AppVersionInfo.getVersionName();
        list.add(new BasicNameValuePair("client_version", clientVersionName));

        String clientOs = "android " + Build.VERSION.RELEASE; 
        list.add(new BasicNameValuePair("client_operating_system", clientOs));

        UserPreferences.initialize();
        if (UserPreferences.getAuthToken().compareTo("") != 0) {
            String authToken = UserPreferences.getAuthToken();
            list.add(new BasicNameValuePair("auth_token", authToken));
        }

        return list;
    }

    /**
     * A non-null AppConfig.apiServer() replaces the regional base even in the China configuration,
     * and the path is appended to it with no slash added.
     */
    private static URI buildUri(String resourceUrl) {
        String completeUrl;

        if (AppConfig.isChina) {
            completeUrl = "https://www.langapp-cn.example/" + resourceUrl;
        } else {
            completeUrl = "https://www.langapp.example/" + resourceUrl;
        }
        if (AppConfig.apiServer() != null) {
            completeUrl = AppConfig.apiServer() + resourceUrl;
        }

        return URI.create(completeUrl);
    }
}
