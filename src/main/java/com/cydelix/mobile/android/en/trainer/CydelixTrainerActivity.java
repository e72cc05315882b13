/*
 * Runs one learning session as a sequence of trainer views in a ViewFlipper, in one of four modes
 * chosen from the launching intent: review of due phrases, error review (purge) driven by a JSON
 * array of items, demo, or a regular tutorial. onCreate picks the mode, hands the session's
 * phrases to SessionScores, counts expected screens and eligible items to size the progress bar
 * and counter, may restore a saved position, and then calls showNextTrainer. Each call to
 * showNextTrainer adds or reveals at most one trainer, or ends the session through finishSession,
 * which opens LessonEndPageActivity. The page, group and trainer-mode cursor fields are shared by
 * showNextTrainer, the restore step in onCreate and buildSaveData, which onPause uses to store an
 * unfinished tutorial's position in ProgressStore.
 */
package com.cydelix.mobile.android.en.trainer;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.b.a.d_2;
import com.cydelix.mobile.android.en.AppConfig;
import com.cydelix.mobile.android.en.ProgressStore;
import com.cydelix.mobile.android.en.daomodel.Course;
import com.cydelix.mobile.android.en.daomodel.PageEntry;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.PageItem;
import com.cydelix.mobile.android.en.daomodel.Tutorial;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;
import com.cydelix.mobile.android.en.database.ContentRepository;
import com.cydelix.mobile.android.en.database.UserDataStore;
import com.cydelix.mobile.android.en.ui.DeviceUtils;
import com.cydelix.mobile.android.en.model.LanguageSettings;
import com.cydelix.mobile.android.en.model.ParsedWord;
import com.cydelix.mobile.android.en.model.ProgressCalculator;
import com.cydelix.mobile.android.en.model.RussianLetterStore;
import com.cydelix.mobile.android.en.model.TextParser;
import com.cydelix.mobile.android.en.analytics.AnalyticsEvents;
import com.cydelix.mobile.android.en.tracking.EventMetric;
import com.cydelix.mobile.android.en.tracking.LessonStats;
import com.cydelix.mobile.android.en.util.Analytics;
import com.cydelix.mobile.android.en.util.ExternalStorageRemovedReceiver;
import com.cydelix.mobile.android.en.util.PurgeItem;
import com.cydelix.mobile.android.eng.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields hold one session's mode flags and a cursor into the lesson: currentPageNumber indexes
 * _tutorialPages (or _reviewList in review mode), currentGroupNumber indexes the items of a page
 * that needs several screens, and CurrentTrainerMode holds the vocabulary steps still to show. The
 * fields named Save or Prev hold the values from one step earlier, and those are what gets
 * persisted.
 */
public class CydelixTrainerActivity extends CydelixTrainerActivitySuper {
    /**
     * Steps still to show for the current vocabulary group, for example "SpeakClickWrite"; each
     * shown step's keyword is removed, and null or empty means the next vocabulary call starts a
     * new group.
     */
    private String CurrentTrainerMode;
    /**
     * Value CurrentTrainerMode had before its latest change; it is saved and restored so that the
     * trainer on screen can be rebuilt.
     */
    private String CurrentTrainerModePrev;
    private Tutorial _tutorial;
    /**
     * Starts at -1, before the first page, so the first call to showNextTrainer moves it to 0 in
     * every mode.
     */
    private int currentPageNumber = -1;
    /**
     * -1 means no group is in progress, so the next call moves on to a new page; vocabulary,
     * conjugation and vocabulary2 pages step it upward from 0.
     */
    private int currentGroupNumber = -1;
    /**
     * Page and group values from one step earlier, written by buildSaveData and read back in
     * onCreate.
     */
    private int currentSavePageNumber = -1;
    private int currentSaveGroupNumber = -1;
    private List<TrainerPage> _tutorialPages;
    /**
     * Due phrases for review mode, capped at 10 in onCreate; the review cursor runs over this list
     * instead of tutorial pages.
     */
    private List<Phrase> _reviewList;
    private String _demoType;
    private long _demoID;
    private boolean _showFlashcards;
    /**
     * Difficulty passed on to the end page; a missing or zero extra becomes 2.
     */
    private int _difficulty;
    private ViewFlipper trainerFlipper;
    /**
     * True until the first trainer is placed: that view is shown with showFirstTrainer, and every
     * later one with showNext.
     */
    private boolean firstPage = true;
    /**
     * Number of trainer screens the lesson is expected to show; it fills the total counter label
     * and is sent to LessonStats.
     */
    private int totalNrOfItems = 0;
    /**
     * Maximum of the progress bar outside review mode: eligible phrases weighted by how many
     * trainers each page shows per phrase.
     */
    private int totalNrOfEligibleItems = 0;
    /**
     * Trainer views placed so far in tutorial and demo mode; it is saved, restored minus one, and
     * reported as the position in stats.
     */
    private int currentNrOfTrainerPages = 0;
    /**
     * One entry per tutorial page, in page order, holding the number of vocabulary2 phrases whose
     * question or answer parses to words; 0 for any other page type.
     */
    private List<Integer> vocabularyItemList = new ArrayList<Integer>();
    /**
     * Set only in train mode when the learning language is "ru", so that countTrainerItems
     * collects the letters used.
     */
    private boolean _useLetterStore = false;
    /**
     * Items completed on the trainer now on screen; showNextTrainer resets it, and buildSaveData
     * subtracts it so the saved progress matches the moment this trainer started.
     */
    private int progressAddition = 0;
    /**
     * Index of the next purge item to show, which also equals the number already shown.
     */
    private int _purgeResponse = 0;
    private boolean _purgeMode = false;
    private boolean _isTablet;
    /**
     * Cleared by finishSession so that onPause stops saving or clearing progress once the session
     * has ended.
     */
    private boolean _continueTrainer = true;
    private boolean _purgeReviewMode = false;
    private boolean _purgeDemoMode = false;
    /**
     * Session loop count from the intent, 1 if absent; it is reported to LessonStats and handed to
     * the end page.
     */
    private int _loops = 1;

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both the enter and the exit animation turns off the transition when the
        // activity closes.
        overridePendingTransition(0, 0);
    }

    /**
     * Called when Activity is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceUtils.configureActivity(this);
        ApplicationHelper.init(this.getApplicationContext());

        // set the current screen name
        AppConfig.setCurrentScreen("CydelixTrainerActivity");

        // sets hardware volume buttons to control only the media volume
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // getExtras() must be non-null here, so the launching intent has to carry extras; a
        // missing or unmatched session type leaves both flags false.
        String sessionType = this.getIntent().getExtras().getString("com.cydelix.mobile.android.SESSION_TYPE");
        this.reviewMode = (sessionType != null && sessionType.equalsIgnoreCase("review"));
        this.demoMode = (sessionType != null && sessionType.equalsIgnoreCase("demo"));

        if (reviewMode) {
            // The flashcard choice is read only in review mode; elsewhere _showFlashcards stays
            // false.
            _showFlashcards = this.getIntent().getExtras().getBoolean("com.cydelix.mobile.android.FLASHCARDS");
        }

        boolean shouldLoadData = this.getIntent().getExtras().getBoolean("com.cydelix.mobile.android.SHOULD_LOAD_DATA", false);
        _difficulty = this.getIntent().getExtras().getInt("com.cydelix.mobile.android.DIFFICULTY");
        // A missing DIFFICULTY extra reads as 0 and is replaced by 2; any other value is kept, for
        // example 3 stays 3.
        _difficulty = (_difficulty == 0) ? 2 : _difficulty;

        // Is an error review lesson
        String purgeErrorJson = this.getIntent().getStringExtra("com.cydelix.mobile.android.PURGE_ERROR_JSON");
        // Error review starts only when the extra is non-empty and parses as a JSON array; if
        // parsing fails, _purgeMode stays false and the session falls through to demo or train
        // mode.
        if (purgeErrorJson != null && !purgeErrorJson.isEmpty()) {
            try {
                purgeItems = new JSONArray(purgeErrorJson);
                _purgeMode = true;
            } catch (JSONException e) {
                d_2.a(e);
            }
        }
        // These two flags choose which session type is reported to the end page and whether
        // LessonStats is told about finish or abort.
        _purgeReviewMode = getIntent().getBooleanExtra("com.cydelix.mobile.android.PURGE_REVIEW_MODE", false);
        _purgeDemoMode = getIntent().getBooleanExtra("com.cydelix.mobile.android.PURGE_DEMO_MODE", false);
        _loops = getIntent().getIntExtra("com.cydelix.mobile.android.SESSION_LOOP", 1);

        d_2.a("LastPageIndex", 0);

        // Review mode
        if (reviewMode) {
            d_2.a("CurrentTrainerMode", "ReviewManger");
            // At most 10 due phrases are taken; the progress bar maximum is set to the size of
            // this list further down.
            this._reviewList = UserDataStore.getInstance().getDueItemsLimited(10);
            SessionScores.init(this._reviewList, this._reviewList.size());
        }
        // Purge Mode
        else if (_purgeMode) {
            this._tutorial = getIntent().getParcelableExtra("com.cydelix.mobile.android.TUTORIAL");
            this._demoType = getIntent().getStringExtra("com.cydelix.mobile.android.DEMO_TYPE");

            List phrases = new ArrayList();
            // Each array entry is one purge item; an entry that cannot be read as an object
            // becomes an empty object so that the loop goes on.
            for (int k=0; k<purgeItems.length(); k++) {
                JSONObject purgeItemJson = null;
                try {
                    purgeItemJson = purgeItems.getJSONObject(k);
                } catch (JSONException e) {
                    d_2.a(e);
                    purgeItemJson = new JSONObject();
                }

                PurgeItem purgeItem = new PurgeItem(purgeItemJson);

                for (int l=0; l < purgeItem.getItems().length(); l++) {
                    // Only entries marked as included that yield a non-null phrase count toward
                    // the session.
                    if (purgeItem.isIncluded(l)) {
                        Phrase phrase = purgeItem.getPhrase(l);
                        if (phrase != null) {
                            phrases.add(phrase);
                        }
                    }
                }

                // Save the number of found phrases to SessionScores
                SessionScores.init(phrases, phrases.size());

                // SessionScores and this total are reset on each pass with all phrases collected
                // so far, so after the loop they cover every purge item; an empty array skips
                // both, and the total stays 0.
                totalNrOfEligibleItems = phrases.size();
            }

            // One trainer per purge item, so four items give a counter total of 4 whatever the
            // number of phrases inside them.
            totalNrOfItems = purgeItems.length();
        } else {

            // Demo mode
            if (demoMode) {
                d_2.a("CurrentTrainerMode", "DemoTutorial");
                // A missing demo ID reads as 0; the ID selects the pages from ContentRepository
                // and later decides which demo type is reported.
                this._demoID = this.getIntent().getLongExtra("com.cydelix.mobile.android.DEMO_ID", 0);
                this._demoType = getIntent().getStringExtra("com.cydelix.mobile.android.DEMO_TYPE");
                this._tutorialPages = ContentRepository.getInstance(this.getApplicationContext()).getTutorialPages(this._demoID);
            }
            // Train mode
            else {
                d_2.a("CurrentTrainerMode", "Tutorial");
                this._tutorial = getIntent().getParcelableExtra("com.cydelix.mobile.android.TUTORIAL");
                // Train mode reads the tutorial from the parcel; with no TUTORIAL extra, _tutorial
                // is null and this call throws.
                this._tutorialPages = _tutorial.getPages(getApplicationContext());

                ContentRepository contentRepository = ContentRepository.getInstance(this.getApplicationContext());
                Course course = contentRepository.getCourse(_tutorial.getCourseId(), _tutorial.getCourseGroupId());
                ProgressCalculator.getInstance(contentRepository).update(_tutorial, course);

                // Collect the letters in use when learning Russian
                if (LanguageSettings.getInstance().getLearnLanguage().equals("ru")) {
                    // Only train mode enables the letter store; demo mode never sets it, even for
                    // Russian.
                    this._useLetterStore = true;
                }

                d_2.a("LastCourseId", (int) course.getId());
                d_2.a("LastTutorialId", (int) _tutorial.getId());
            }

            // Phrases come from every entry of every page, counter pages included; SessionScores
            // receives all of them, while the eligible total passed with them comes from
            // countTrainerItems.
            List phrases = new ArrayList();

            for (TrainerPage tutorialPage : _tutorialPages) {
                for (PageItem pageItem : tutorialPage.getItems(getApplicationContext())) {
                    for (PageEntry pageEntry : pageItem.getEntries()) {
                        phrases.add(pageEntry.getPhrase());
                    }
                }
            }

            // Reset the LetterStore that captures the uniquely required letters
            RussianLetterStore letterStore = RussianLetterStore.getInstance(this.getApplicationContext());
            // The store is reset before counting, because countTrainerItems adds the letters of
            // the current lesson to it.
            letterStore.reset();

            // It must run after _useLetterStore is set and before showNextTrainer, which reads
            // vocabularyItemList by page index.
            countTrainerItems();

            // Save the number of found phrases to SessionScores
            SessionScores.init(phrases, totalNrOfEligibleItems);
        }

        // Saved progress is restored only when the caller asks for it and the session is neither
        // review nor demo.
        if (shouldLoadData && !reviewMode && !demoMode) {
            try {
                // A null result means nothing was saved for this tutorial, and the session starts
                // from the beginning.
                JSONObject jsonObj = ProgressStore.load(this, _tutorial.getId());
                if (jsonObj != null) {
                    // Both keys are required; if either is missing, getInt throws and the catch
                    // below drops the restore before any cursor field has changed.
                    currentSavePageNumber = jsonObj.getInt("currentPage");
                    currentSaveGroupNumber = jsonObj.getInt("currentGroup");
                    if (jsonObj.has("currentTrainerMode")) {
                        CurrentTrainerModePrev = jsonObj.getString("currentTrainerMode");
                    } else {
                        CurrentTrainerModePrev = null;
                    }
                    // The saved page, group and mode are the values from one step before the
                    // trainer on screen (a vocabulary page keeps its group). Copying them into the
                    // current fields lets showNextTrainer advance once and rebuild that same trainer.
                    currentPageNumber = currentSavePageNumber;
                    currentGroupNumber = currentSaveGroupNumber;
                    CurrentTrainerMode = CurrentTrainerModePrev;
                    try {
                        // Progress and trainer count are optional: a missing key skips the rest of
                        // this block but keeps the restored page and group.
                        int progress = jsonObj.getInt("progress");
                        progressBar.setProgress(progress);
                        // One is subtracted because showNextTrainer adds one when it rebuilds the
                        // saved trainer; a saved count of 5 becomes 4 here and is back to 5 once
                        // the trainer is on screen.
                        currentNrOfTrainerPages = jsonObj.getInt("currentNrOfTrainer")-1;
                    } catch (Exception e) {
                        d_2.a(e);
                    }

                    JSONArray trainerScores = jsonObj.getJSONArray("trainerScores");
                    SessionScores.restoreScores(trainerScores);
                }
            } catch (JSONException e) {
                // Only the save fields are reset here; if the failure came from the scores array,
                // the current page, group and mode copied above stay restored.
                d_2.a(e);
                currentSaveGroupNumber = -1;
                currentSavePageNumber = -1;
            }
        }

        // rootView and progressBar are set up by the superclass, which has to happen in
        // super.onCreate for these lookups to work.
        this.trainerFlipper = ((ViewFlipper) rootView.findViewById(R.id.trainer_flipper));

        if (reviewMode) {
            // Review sessions measure progress in phrases of the due list and hide the counter.
            progressBar.setMax(this._reviewList.size());
            findViewById(R.id.trainer_count).setVisibility(View.INVISIBLE);
        } else {
            // The bar counts eligible phrases while the label shows the number of trainer screens,
            // so the two totals can differ.
            progressBar.setMax(totalNrOfEligibleItems);
            ((TextView) rootView.findViewById(R.id.trainer_count_total))
                    .setText(Integer.toString(totalNrOfItems));
        }

        // On large screens, groupsort, matching and sortlist pages use their tablet view classes.
        _isTablet = DeviceUtils.isLargeScreen(this);

        StartingCondition startingCondition;
        // The extra is removed once it has been read, so the same start is tracked only once even
        // if the activity is created again from the same intent.
        if((startingCondition = (StartingCondition)getIntent().getSerializableExtra("com.cydelix.mobile.android.STARTING_CONDITION")) != null) {
            getIntent().removeExtra("com.cydelix.mobile.android.STARTING_CONDITION");

            switch (startingCondition) {
                case START:
                    LessonStats.trackStart(_tutorial.getTrackingId(), 0, totalNrOfItems, 1);
                    break;
                case REPEAT:
                    LessonStats.trackRepeat(_tutorial.getTrackingId(), 0, totalNrOfItems, 1);
                    break;
                case CONTINUE:
                    // Only CONTINUE reports a position, the trainer count restored above; the
                    // other cases report 0.
                    LessonStats.trackContinue(_tutorial.getTrackingId(), currentNrOfTrainerPages, totalNrOfItems, 1);
                    break;
                case CONTINUE_RESTART:
                    LessonStats.trackContinueRestart(_tutorial.getTrackingId(), 0, totalNrOfItems, 1);
                    break;
                case PURGE_ERROR:
                    // An error-review start reports the loop count, while the other cases report
                    // 1.
                    LessonStats.trackPurgeError(_tutorial.getTrackingId(), 0, totalNrOfItems, _loops);
                    break;
            }
        }

        // Places the first trainer; later trainers follow when showNextTrainer is called again.
        this.showNextTrainer();
    }

    /**
     * Called once to clean up Activity
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when the text of an Activity's title needs to change
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * Called when the Activity becomes visible
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The same receiver instance is registered for three storage broadcasts, and onPause removes
     * all of its registrations with a single unregister call.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Register receiver for external storage removal
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        // The media broadcasts carry a file URI, and a filter with no data scheme would not match
        // an intent that has data.
        filter.addDataScheme("file");
        registerReceiver(ExternalStorageRemovedReceiver.getInstance(), filter);

        filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addDataScheme("file");
        registerReceiver(ExternalStorageRemovedReceiver.getInstance(), filter);

        filter = new IntentFilter(Intent.ACTION_MEDIA_SHARED);
        filter.addDataScheme("file");
        registerReceiver(ExternalStorageRemovedReceiver.getInstance(), filter);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saving applies only to a tutorial still in progress; review, demo and error-review
        // sessions and finished sessions save nothing.
        if (this._continueTrainer && !this.reviewMode && !this.demoMode && !_purgeMode) {
            // With at most one trainer shown, the stored position is cleared, so leaving on the
            // first trainer restarts the lesson from its start next time.
            if (currentNrOfTrainerPages <= 1) {
                ProgressStore.clear(this, _tutorial.getId());
            } else {
                // buildSaveData writes the values that onCreate reads back when SHOULD_LOAD_DATA
                // is set.
                JSONObject jsonObj = buildSaveData();
                ProgressStore.store(this, _tutorial.getId(), jsonObj);
            }
        }

        unregisterReceiver(ExternalStorageRemovedReceiver.getInstance());
    }

    /**
     * The loop repeats only for pages or groups that produce no view, such as counter pages,
     * finished groups or unknown types; every branch that adds a view or ends the session leaves
     * the loop by return or break.
     */
    @Override
    protected final void showNextTrainer() {

        while (true) {
            // A new trainer starts with no completed items, so buildSaveData only subtracts the
            // points earned on the trainer now being built.
            progressAddition = 0;
            if (this.reviewMode) { // REVIEW MODE
                // Flashcard review puts the whole due list in one FlashcardView, so the second
                // call ends the session.
                if (_showFlashcards) {
                    if (this.firstPage) {
                        d_2.a("LastPageIndex", currentPageNumber);
                        trainerFlipper.addView(new FlashcardView(this, _reviewList));
                        showFirstTrainer();
                        firstPage = false;
                    } else {
                        finishSession();
                    }
                } else {
                    Phrase phrase;
                    // Starting from -1, the first call shows index 0, and the call after the last
                    // phrase finishes the session.
                    currentSavePageNumber = currentPageNumber;
                    currentPageNumber++;
                    if (currentPageNumber < _reviewList.size()) {
                        d_2.a("LastPageIndex", currentPageNumber);

                        phrase = _reviewList.get(currentPageNumber);

                        // Phrases of kind 3 or flagged as word order get a WordOrderView; every
                        // other phrase gets a cube trainer.
                        if (phrase.getKind() == 3 || phrase.isWordOrder()) {
                            trainerFlipper.addView(new WordOrderView(this, phrase));
                        } else {
                            trainerFlipper.addView(new CubeTrainerView(this, phrase));
                        }

                        if (this.firstPage) {
                            showFirstTrainer();
                        } else {
                            trainerFlipper.showNext();
                        }

                        firstPage = false;
                    } else {
                        finishSession();
                    }
                }
                // Review mode never loops, and its trainer count is not updated.
                return;

            } else if (_purgeMode) { // PURGE MODE

                // When the index reaches the array length, every item has been shown and the
                // session ends.
                if (purgeItems.length() > this._purgeResponse) {
                    JSONObject purgeItemJson = null;
                    try {
                        purgeItemJson = purgeItems.getJSONObject(this._purgeResponse);
                    } catch (JSONException e) {
                        d_2.a(e);
                        purgeItemJson = new JSONObject();
                    }
                    PurgeItem purgeItem = new PurgeItem(purgeItemJson);
                    String type = purgeItem.getType();

                    // Each purge type builds its view straight from the item JSON; a type matching
                    // none of these adds no view.
                    if (type.equals("cube")) {
                        // type cube: works with an JSONObject
                        trainerFlipper.addView(new CubeTrainerView(this, purgeItemJson));
                    } else if (type.equals("memory")) {
                        // type memory: works with an JSONObject
                        trainerFlipper.addView(new MemoryView(this, purgeItemJson));
                    } else if (type.equals("dialog")) {
                        // type dialog: works with an JSONObject
                        trainerFlipper.addView(new DialogView(this, purgeItemJson));
                    } else if (type.equals("card")) {
                        // works with an JSONObject
                        trainerFlipper.addView(new CardView(this, purgeItemJson));
                    } else if (type.equals("wordorder")) {
                        // type wordorder works with an JSONObject
                        trainerFlipper.addView(new WordOrderView(this, purgeItemJson));
                    } else if (type.equals("dictate")) {
                        // works with an JSONObject
                        trainerFlipper.addView(new DictateView(this, purgeItemJson));
                    } else if (type.equals("groupsort")) {
                        if (_isTablet) {
                            trainerFlipper.addView(new GroupSortTabletView(this, purgeItemJson));
                        } else {
                            trainerFlipper.addView(new GroupSortView(this, purgeItemJson));
                        }
                    } else if (type.equals("matching")) {
                        if (_isTablet) {
                            trainerFlipper.addView(new MatchingTabletView(this, purgeItemJson));
                        } else {
                            trainerFlipper.addView(new MatchingView(this, purgeItemJson));
                        }
                    } else if (type.equals("textdictate")) {
                        trainerFlipper.addView(new TextDictateView(this, purgeItemJson));
                    } else if (type.equals("conjugation")) {
                        trainerFlipper.addView(new ConjugationView(this, purgeItemJson));
                    } else if (type.equals("singlephrasetranslation")) {
                        trainerFlipper.addView(new SinglePhraseView(this, purgeItemJson));
                    } else if (type.equals("sentencegap")) {
                        trainerFlipper.addView(new SentenceGapView(this, purgeItemJson));
                    }

                    // The view for item 0 is not flipped to; the firstPage step below shows it
                    // with showFirstTrainer.
                    if (this._purgeResponse > 0) {
                        trainerFlipper.showNext();
                    }

                    _purgeResponse++;
                    // The counter shows the number of items started, so after the first item it
                    // reads 1.
                    updateTrainerCount(_purgeResponse);
                } else {
                    finishSession();
                }
                // This runs on the first call whether or not a view was added, including when the
                // array is empty and finishSession has just run.
                if (this.firstPage) {
                    showFirstTrainer();
                }

                firstPage = false;

                return;
            } else {

                // If the flipper already holds more views than have been counted, the next
                // existing view is revealed and no page is read.
                if (currentNrOfTrainerPages < trainerFlipper.getChildCount()) {
                    currentNrOfTrainerPages++;
                    d_2.a("LastPageIndex", currentNrOfTrainerPages);
                    trainerFlipper.showNext();
                    return;
                }

                // A group of -1 means the last page is done, so the cursor moves to the next page
                // and records the old one as the saved page.
                if (currentGroupNumber == -1) {
                    currentSaveGroupNumber = -1;
                    currentSavePageNumber = currentPageNumber;
                    currentPageNumber = currentPageNumber + 1;
                    d_2.a("LastPageIndex", currentPageNumber);
                }

                // Covers a page that is still -1 while a group is set, as in restored data with
                // page -1 and group 2; it starts at page 0 and keeps the group.
                if (currentPageNumber < 0) {
                    currentSavePageNumber = currentPageNumber;
                    currentPageNumber = 0;
                    d_2.a("LastPageIndex", currentPageNumber);
                }

                // Running past the last page ends the lesson; break then leads to
                // updateTrainerCount below.
                if (currentPageNumber >= this._tutorialPages.size()) {

                    // if demo mode, report the completed demo
                    if (demoMode) {
                        String type = "advanced";
                        // Demo ID 100 is reported as "beginner" and any other ID as "advanced".
                        if (_demoID == 100) {
                            type = "beginner";
                        }
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("type", type);
                        Analytics.trackEvent("Demo Completed", type, params);
                    }

                    // Demo sessions have no tutorial, so only a tutorial's saved position is
                    // cleared.
                    if (_tutorial != null) {
                        ProgressStore.clear(this, _tutorial.getId());
                    }
                    finishSession();
                    break;
                }

                final TrainerPage tutorialPage = this._tutorialPages.get(currentPageNumber);

                // Counter pages show no trainer
                if (tutorialPage.getTrainerType().compareTo("counter") == 0) {
                    // A counter page leaves the group at -1, so the next pass moves to the
                    // following page.
                    continue;
                }

                // Adds an accurate set of pages based on the trainer type
                // Vocabulary Trainers
                else if (tutorialPage.getTrainerType().compareTo("vocabulary") == 0) {
                    // A new group starts when the previous group has shown all its steps (empty
                    // mode) or when no group has begun; after a restore, mode and group are both
                    // set, so the same group is rebuilt.
                    if (CurrentTrainerMode == null
                            || CurrentTrainerMode.length() == 0
                            || currentGroupNumber == -1) {
                        currentSaveGroupNumber = currentGroupNumber;
                        currentGroupNumber++;

                    }

                    // Past the last group the page is done; the group goes back to -1 and the next
                    // pass moves to the next page.
                    if (currentGroupNumber >= tutorialPage.getItems(getApplicationContext())
                            .size()) {
                        currentSaveGroupNumber = currentGroupNumber;
                        currentGroupNumber = -1;
                        continue;
                    }

                    PageItem pageItem = tutorialPage.getItems(getApplicationContext())
                            .get(currentGroupNumber);
                    currentSaveGroupNumber = currentGroupNumber;

                    // Every new group gets the page's trainer mode again, or "SpeakClickWrite" if
                    // the page has none.
                    if (CurrentTrainerMode == null
                            || CurrentTrainerMode.length() == 0) {
                        if (tutorialPage.getTrainerMode() == null
                                || tutorialPage.getTrainerMode().isEmpty()) {
                            CurrentTrainerModePrev = CurrentTrainerMode;
                            CurrentTrainerMode = "SpeakClickWrite";
                        } else {
                            CurrentTrainerModePrev = CurrentTrainerMode;
                            CurrentTrainerMode = tutorialPage.getTrainerMode();
                        }

                    }


                    // Steps are taken in a fixed order, Speak or Show first, then Click or Memory,
                    // then Write, whatever their order in the string. For "SpeakClickWrite", the
                    // calls show SpeakView, MemoryView and CubeTrainerView, leaving "ClickWrite",
                    // "Write" and then an empty mode that starts the next group.
                    if (CurrentTrainerMode.contains("Speak")
                            || CurrentTrainerMode.contains("Show")) {
                        trainerFlipper.addView(new SpeakView(this, pageItem, tutorialPage
                                .getTitle()));
                        // Prev keeps the mode from before the step is removed, so saving now
                        // brings back this same step on restore.
                        CurrentTrainerModePrev = CurrentTrainerMode;
                        CurrentTrainerMode = CurrentTrainerMode.replace(
                                "Speak", "");
                        CurrentTrainerMode = CurrentTrainerMode.replace(
                                "Show", "");
                    } else if (CurrentTrainerMode.contains("Click")
                            || CurrentTrainerMode.contains("Memory")) {
                        trainerFlipper.addView(new MemoryView(this, pageItem));
                        CurrentTrainerModePrev = CurrentTrainerMode;
                        CurrentTrainerMode = CurrentTrainerMode.replace(
                                "Click", "");
                        CurrentTrainerMode = CurrentTrainerMode.replace(
                                "Memory", "");
                    } else if (CurrentTrainerMode.contains("Write")) {

                        trainerFlipper.addView(new CubeTrainerView(this, pageItem));
                        CurrentTrainerModePrev = CurrentTrainerMode;
                        CurrentTrainerMode = CurrentTrainerMode.replace(
                                "Write", "");
                    }

                } else if (tutorialPage.getTrainerType().compareTo("dialog") == 0) {
                    trainerFlipper.addView(new DialogView(this, tutorialPage));
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("card") == 0) {
                    trainerFlipper.addView(new CardView(this, tutorialPage));
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("conjugation") == 0) {
                    // A conjugation page shows one ConjugationView per item, with isLast set on
                    // the final one, and then one matching view over the whole page. Three items
                    // give groups 0, 1 and 2 as conjugation and group 3 as matching, which is
                    // items.size() + 1 screens, as countTrainerItems counts.
                    currentSaveGroupNumber = currentGroupNumber;
                    currentGroupNumber++;
                    if (currentGroupNumber < tutorialPage.getItems(getApplicationContext()).size()) {
                        PageItem pageItem = tutorialPage.getItems(getApplicationContext()).get(currentGroupNumber);

                        boolean isLast = currentGroupNumber == tutorialPage.getItems(getApplicationContext()).size() - 1;
                        trainerFlipper.addView(new ConjugationView(this, pageItem, tutorialPage.getTitle(), tutorialPage.getInteraction(), isLast));

                    } else {

                        if (_isTablet) {
                            trainerFlipper.addView(new MatchingTabletView(this, tutorialPage));
                        } else {
                            trainerFlipper.addView(new MatchingView(this, tutorialPage));
                        }
                        currentSaveGroupNumber = currentGroupNumber;
                        // Resetting the group after the matching view makes the next call move to
                        // the next page.
                        currentGroupNumber = -1;
                    }


                } else if (tutorialPage.getTrainerType().compareTo("cube") == 0) {
                    trainerFlipper.addView(new CubeTrainerView(this, tutorialPage, false));
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("memory") == 0) {
                    trainerFlipper.addView(new MemoryView(this, tutorialPage));
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("wordorder") == 0) {
                    trainerFlipper.addView(new WordOrderView(this, tutorialPage));
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("dictate") == 0) {
                    trainerFlipper.addView(new DictateView(this, tutorialPage));
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("groupsort") == 0) {
                    if (_isTablet) {
                        trainerFlipper.addView(new GroupSortTabletView(this, tutorialPage));
                    } else {
                        trainerFlipper.addView(new GroupSortView(this, tutorialPage));
                    }
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("sortlist") == 0) {
                    if (_isTablet) {
                        trainerFlipper.addView(new SortListTabletView(this, tutorialPage));
                    } else {
                        trainerFlipper.addView(new SortListView(this, tutorialPage));
                    }
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("comprehension") == 0) {
                    // Comprehension pages pick their view by trainer mode, and only "AudioDialog"
                    // and "Text" place a view.
                    if (tutorialPage.getTrainerMode().compareTo("AudioDialog") == 0) {
                        trainerFlipper.addView(new AudioDialogView(this, tutorialPage));
                    } else if (tutorialPage.getTrainerMode().compareTo("Text") == 0) {
                        trainerFlipper.addView(new TextComprehensionView(this, tutorialPage));
                    }
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("cubespeak") == 0) {
                    trainerFlipper.addView(new SpeakView(this, tutorialPage));
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("singlephrasetranslation") == 0) {
                    trainerFlipper.addView(new SinglePhraseView(this, tutorialPage));
                } else if (tutorialPage.getTrainerType().compareTo("matching") == 0) {
                    if (_isTablet) {
                        trainerFlipper.addView(new MatchingTabletView(this, tutorialPage));
                    } else {
                        trainerFlipper.addView(new MatchingView(this, tutorialPage));
                    }
                } // works with an TutorialPage
                else if (tutorialPage.getTrainerType().compareTo("textdictate") == 0) {
                    trainerFlipper.addView(new TextDictateView(this, tutorialPage));
                } else if (tutorialPage.getTrainerType().compareTo("vocabulary2") == 0) {
                    // Groups 0, 1 and 2 always place speak, memory and cube trainers; group 3
                    // places a sentence-gap trainer only when vocabularyItemList has a positive
                    // count for this page, and every later group ends the page.
                    currentSaveGroupNumber = currentGroupNumber;
                    currentGroupNumber++;
                    switch (currentGroupNumber) {
                        case 0:
                            trainerFlipper.addView(new SpeakView(this, tutorialPage)); // works with an TutorialPageModel
                            break;
                        case 1:
                            trainerFlipper.addView(new MemoryView(this, tutorialPage)); // works with an TutorialPageModel
                            break;
                        case 2:
                            trainerFlipper.addView(new CubeTrainerView(this, tutorialPage, true));
                            break;
                        case 3:
                            if (vocabularyItemList.get(currentPageNumber) > 0) { // SentenceGapView is only added if the current page contains eligible vocabulary items
                                trainerFlipper.addView(new SentenceGapView(this, tutorialPage)); // works with an TutorialPageModel
                            } else {
                                // skip to next page
                                currentSaveGroupNumber = currentGroupNumber;
                                currentGroupNumber = -1;
                                continue;
                            }
                            break;
                        default:
                            // end of vocabulary2 trainer. skip to next page.
                            currentSaveGroupNumber = currentGroupNumber;
                            currentGroupNumber = -1;
                            continue;
                    }
                } else if (tutorialPage.getTrainerType().compareTo("playback") == 0) {
                    trainerFlipper.addView(new PlaybackView(this, tutorialPage));
                } else if (tutorialPage.getTrainerType().compareTo("writingexercise") == 0) {
                    trainerFlipper.addView(new WritingExerciseView(this, tutorialPage));
                } else {
                    // unknown trainer types are skipped
                    continue;
                }

                // On the first trainer, the current screen name is set to the class name of the
                // view now displayed.
                if (this.firstPage) {
                    showFirstTrainer();
                    AppConfig.setCurrentScreen(trainerFlipper.getCurrentView().getClass().getSimpleName());
                } else {
                    trainerFlipper.showNext();
                }

                firstPage = false;
                // The count grows only when a new view has been placed; it feeds the counter, the
                // saved data and the stats.
                currentNrOfTrainerPages++;
                break;
            }
        }
        // Reached only in tutorial and demo mode, because review and error-review calls return
        // earlier.
        updateTrainerCount(currentNrOfTrainerPages);
    }

    /**
     * Go through each page and count the number of words within each trainer type (cube/speak)
     */
    private void countTrainerItems() {
        // For each page, words counts vocabulary2 phrases whose question or answer parses to
        // words, totalWords counts eligible phrases according to the page type, and items is the
        // number of trainers each eligible phrase passes through; together they add up to the two
        // session totals.
        for (TrainerPage tutorialPage : this._tutorialPages) {
            int words = 0;
            int totalWords = 0;
            int items = 0;
            String type = tutorialPage.getTrainerType();
            for (PageItem pageItem :
                    tutorialPage.getItems(getApplicationContext())) {

                for (PageEntry pageEntry : pageItem.getEntries()) {

                    Phrase phrase = pageEntry.getPhrase();

                    List<ParsedWord> parsedWords = null;

                    // Letters come from the left text, or for vocabulary2 from the question text
                    // when the left text is empty.
                    if (_useLetterStore) {
                        if (phrase.getLeftText().length() > 0) {
                            parsedWords = new TextParser(phrase.getLeftText()).getWords();
                        } else if (type.equals("vocabulary2")) {
                            parsedWords = new TextParser(phrase.getQuestionText()).getWords();
                        }

                        if (parsedWords != null) {
                            for (ParsedWord item : parsedWords) {
                                char[] charArray = item.getText().toCharArray();

                                for (char c : charArray) {
                                    if (Character.isLetter(c)) { // don't bother including punctuation
                                        RussianLetterStore.getInstance(this.getApplicationContext()).addLetter(c);
                                    }
                                }
                            }
                        }
                    }

                    // Matching, memory and sorting pages count every item
                    if (type.compareTo("matching") == 0
                            || type.compareTo("memory") == 0
                            || type.compareTo("sortlist") == 0
                            || type.compareTo("groupsort") == 0) {
                        // These page types count every entry, whatever its text.
                        totalWords++;
                    }

                    // Vocabulary2 pages
                    else if (type.compareTo("vocabulary2") == 0) {
                        // Every vocabulary2 entry counts toward totalWords, while words counts
                        // only entries whose question or answer parses to something; the question
                        // text must be non-null, but the answer text may be null.
                        totalWords++;
                        boolean hasEligibleItems = false;
                        String questionText = phrase.getQuestionText();
                        String answerText = phrase.getAnswerText();

                        if (questionText.length() > 0) {
                            TextParser questionTextParser = new TextParser(questionText);
                            hasEligibleItems = !questionTextParser.isEmpty();
                        }

                        if (answerText != null && answerText.length() > 0) {
                            TextParser answerTextParser = new TextParser(answerText);
                            hasEligibleItems |= !answerTextParser.isEmpty();
                        }

                        if (hasEligibleItems) {
                            words++;
                        }

                    }
                    // For Dialog type pages, only "Speak" type modes
                    else if (type.compareTo("dialog") == 0 && tutorialPage.getInteraction().compareTo("Speak") == 0) {
                        String dialogItemText = phrase.getLeftText();
                        if (!dialogItemText.isEmpty()) {
                            // confirm if this phrase is to be added to the session
                            TextParser dialogItemTextParser = new TextParser(dialogItemText);
                            if (!dialogItemTextParser.isEmpty()) {
                                totalWords++;
                            }
                        }
                    }
                    // Audio dialog comprehension pages
                    else if (type.compareTo("comprehension") == 0 && tutorialPage.getTrainerMode().compareTo("AudioDialog") == 0) {
                        // Audio-dialog comprehension counts only phrases whose speaker type is 3.
                        if (phrase.getSpeakerType() == 3) {
                            totalWords++;
                        }
                    }
                    // For all other types
                    else {
                        // Any other page counts a phrase when either its left or its right text
                        // parses to words.
                        boolean hasEligibleItems = false;
                        String leftText = phrase.getLeftText();
                        String rightText = phrase.getRightText();

                        if (leftText.length() > 0) {
                            TextParser leftTextParser = new TextParser(leftText);
                            hasEligibleItems = !leftTextParser.isEmpty();
                        }

                        if (rightText != null && rightText.length() > 0) {
                            TextParser rightTextParser = new TextParser(rightText);
                            hasEligibleItems |= !rightTextParser.isEmpty();
                        }

                        if (hasEligibleItems) {
                            totalWords++;
                        }
                    }
                }
            }

            // Counter pages add nothing to either total, but they still get an entry in
            // vocabularyItemList.
            if (tutorialPage.getTrainerType().compareTo("counter") != 0) { // counter pages are not counted
                if (tutorialPage.getTrainerType().compareTo("vocabulary") == 0) {
                    int n = 0;
                    // A vocabulary page with no mode shows three trainers per group. Otherwise
                    // each keyword found adds one; for example, "SpeakWrite" gives 2, so a page
                    // with 4 groups adds 8 screens, and each eligible phrase counts twice.
                    if (tutorialPage.getTrainerMode() == null || tutorialPage.getTrainerMode().isEmpty()) {
                        n = 3;
                        items = 3;
                    } else {
                        if (tutorialPage.getTrainerMode().contains("Show")) {
                            n++;
                            items = 1;
                        }
                        if (tutorialPage.getTrainerMode().contains("Speak")) {
                            n++;
                            items++;
                        }
                        if (tutorialPage.getTrainerMode().contains("Click")) {
                            n++;
                            items++;
                        }
                        if (tutorialPage.getTrainerMode().contains("Memory")) {
                            n++;
                            items++;
                        }
                        if (tutorialPage.getTrainerMode().contains("Write")) {
                            n++;
                            items++;
                        }
                    }
                    totalNrOfItems = totalNrOfItems + tutorialPage.getItems(getApplicationContext()).size() * n;
                } else if (tutorialPage.getTrainerType().compareTo("conjugation") == 0) {
                    // Conjugation shows one screen per item plus the closing matching screen, and
                    // each eligible phrase appears in both kinds, hence items = 2.
                    totalNrOfItems = totalNrOfItems + tutorialPage.getItems(getApplicationContext()).size() + 1;
                    items = 2;
                } else if (tutorialPage.getTrainerType().compareTo("vocabulary2") == 0) {
                    // Vocabulary2 shows three screens, plus a sentence-gap screen when words > 0.
                    // For 5 entries with 4 parseable, this adds 4 screens and 5 × 3 + 4 = 19
                    // eligible items.
                    totalNrOfItems = totalNrOfItems + 3;
                    items = 3;
                    if (words > 0) { // means that this page has a sentenceGapView (since words = vocabularyItems)
                        totalNrOfItems++;
                        totalNrOfEligibleItems = totalNrOfEligibleItems + words;
                    }
                } else {
                    // Every other page type is one screen in which each eligible phrase counts
                    // once.
                    totalNrOfItems++;
                    items = 1;
                }
                totalNrOfEligibleItems = totalNrOfEligibleItems + totalWords * items;
            }
            // One entry per page, as showNextTrainer reads it by page index.
            vocabularyItemList.add(words);
        }
    }

    @Override
    public final void onItemCompleted() {
        super.onItemCompleted();
        // Each completed item counts until the next trainer is built, when showNextTrainer resets
        // the count.
        progressAddition += 1;
    }

    private JSONObject buildSaveData() {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            // Remove latest added points before saving
            int newProgress = (progressBar.getProgress() - progressAddition);
            // With the bar at 12 and 3 items done on the current trainer, 9 is saved, the progress
            // at the moment this trainer started, because a restore rebuilds that trainer.
            jsonObject.put("progress", newProgress);

            // A page in progress is saved as itself, with the group to rebuild or to advance from.
            jsonObject.put("currentPage", currentSaveGroupNumber == -1 ? currentSavePageNumber : currentPageNumber);
            // A group of -1 means the lesson sits between pages, and the restore step then
            // advances from the saved page.
            jsonObject.put("currentGroup", currentSaveGroupNumber);

            // Without a saved mode, the restore starts vocabulary pages with an empty mode, which
            // begins a new group.
            if (CurrentTrainerModePrev != null) {
                jsonObject.put("currentTrainerMode", CurrentTrainerModePrev);
            }

            // onCreate subtracts one from this value, since rebuilding the trainer counts it
            // again.
            jsonObject.put("currentNrOfTrainer", currentNrOfTrainerPages);
            jsonObject.put("trainerScores", SessionScores.getScoresJson());

        } catch (JSONException e) {
            d_2.a(e);
        }
        // If a put fails, the object is returned with only the keys written before the failure.
        return jsonObject;
    }

    private void finishSession() {
        this._continueTrainer = false; // lets the activity know trainers are complete

        //log lesson stats
        if (!demoMode && !_purgeDemoMode && !reviewMode && !_purgeReviewMode) {
            LessonStats.trackFinished(_tutorial.getTrackingId(),
                    totalNrOfItems,
                    totalNrOfItems,
                    SessionScores.getScore(),
                    SessionScores.getCorrectCount(),
                    _loops);
        }

        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the end page. Demo
        // takes precedence over review in the session type, and errorItems goes out under the same
        // key that onCreate reads to enter error-review mode.
        Intent endPageIntent = new Intent(this, LessonEndPageActivity.class).setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                .putExtra("com.cydelix.mobile.android.TUTORIAL", _tutorial)
                .putExtra("com.cydelix.mobile.android.SESSION_TYPE", (demoMode || _purgeDemoMode) ? "demo" : (reviewMode || _purgeReviewMode) ? "review" : "")
                .putExtra("com.cydelix.mobile.android.DEMO_TYPE", _demoType)
                .putExtra("com.cydelix.mobile.android.LOOK_FOR_RUSSIAN_LETTERS", _useLetterStore)
                .putExtra("com.cydelix.mobile.android.DIFFICULTY", _difficulty)
                .putExtra("com.cydelix.mobile.android.PURGE_ERROR_JSON", errorItems.toString())
                .putExtra("com.cydelix.mobile.android.SESSION_LOOP", _loops);

        startActivity(endPageIntent);
        // Because _continueTrainer is already false, the onPause that follows this finish neither
        // saves nor clears progress.
        finish();
    }

    // Default onClick aborts the session
    @Override
    public void onClick(View v) {
        // An aborted review reports items done as correct plus wrong answers, together with the
        // correct count.
        if (reviewMode) {
            int correct = SessionScores.getCorrectCount();
            int wrong = SessionScores.getWrongCount();
            HashMap<String, EventMetric> extraMetrics = new HashMap<String, EventMetric>();
            extraMetrics.put("session_items_done", new EventMetric(wrong + correct));
            extraMetrics.put("session_items_correct", new EventMetric(correct));
            AnalyticsEvents.track("mobile:vocabulary_review:ended:abort", extraMetrics);
        }

        // Closing through finish() runs onPause, which stores the position of an unfinished
        // tutorial; saveProgress itself only reports the abort.
        saveProgress();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, so the position is stored in onPause,
        // and this call only reports the abort.
        super.onBackPressed();
        saveProgress();
    }

    private void saveProgress() {
        // Reports an aborted regular or error-review lesson to LessonStats, with the current
        // progress and correct count; the resume data itself is written only in onPause.
        if (!demoMode && !_purgeDemoMode && !reviewMode && !_purgeReviewMode) {
            LessonStats.trackAborted(_tutorial.getTrackingId(),
                    currentNrOfTrainerPages - 1, // correct since saveProgress is usually called after incrementing currentNrOfTrainerPages
                    totalNrOfItems,
                    progressBar.getProgress(),
                    SessionScores.getCorrectCount(),
                    _loops);
        }
    }
}
