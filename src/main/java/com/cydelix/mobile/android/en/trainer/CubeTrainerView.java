/*
 * Every public constructor funnels into one private constructor by casting its source to Object,
 * and that constructor starts the first phrase with next. Each phrase shows its image and
 * reference text and asks for the learning-language text to be written.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.PageItem;
import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;

import org.json.JSONObject;

/** Writing: the reference text is shown and the learning-language text is typed. */
public class CubeTrainerView extends TrainerView {

    public CubeTrainerView(CydelixTrainerActivitySuper activity, Phrase phrase) {
        this(activity, (Object) phrase);
    }

    public CubeTrainerView(CydelixTrainerActivitySuper activity, JSONObject error) {
        this(activity, (Object) error);
    }

    public CubeTrainerView(CydelixTrainerActivitySuper activity, PageItem item) {
        this(activity, (Object) item);
    }

    public CubeTrainerView(CydelixTrainerActivitySuper activity, TrainerPage page, boolean vocabulary2) {
        this(activity, (Object) page);
    }

    private CubeTrainerView(CydelixTrainerActivitySuper activity, Object from) {
        super(activity, "cube", from);
        next();
    }

    @Override
    protected void show(Phrase phrase) {
        image(phrase);
        text(phrase.getRightText());
        write(phrase, learn(phrase));
    }
}
