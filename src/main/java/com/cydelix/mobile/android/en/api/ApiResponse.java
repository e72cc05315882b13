/*
 * Holds one API reply as status, details and body, where status 0 means success. parse reads the
 * head of the server envelope. error wraps an exception with a code chosen by the caller:
 * ApiClient uses 1001 for transport failures, and parse uses 1002 for a reply it cannot read.
 */
package com.cydelix.mobile.android.en.api;

import com.logging.core.AppLogger;

import org.json.JSONObject;

public final class ApiResponse {
    private int status;
    
    private String details;
    
    private Object body;
    
    public static ApiResponse parse(String data) {
        ApiResponse result;
        
        try {
            JSONObject obj = new JSONObject(data);
            JSONObject head = (JSONObject) obj.get("head");
            int responseCode = head.getInt("status");
            // For example, head {"status":404,"details":"x"} gives status 404, details "x" and no
            // body, while head status 200 maps to 0 with empty details and the body value.
            if (responseCode != 200) {
                String details = (String) head.get("details");
                result = new ApiResponse(responseCode, details, null);
            } else {
                result = new ApiResponse(0, "", obj.get("body"));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            result = ApiResponse.error(e, 1002);
        }
        
        return result;
    }
    
    public static ApiResponse error(Exception ex, int code) {
        return new ApiResponse(code, ex.getMessage(), null);
    }
    
    public ApiResponse(int status, String details, Object body) {
        this.status = status;
        this.details = details;
        this.body = body;
    }
    
    public final int getStatus() {
        return status;
    }
    
    public final String getDetails() {
        return details;
    }
    
    public final Object getBody() {
        return body;
    }
}
