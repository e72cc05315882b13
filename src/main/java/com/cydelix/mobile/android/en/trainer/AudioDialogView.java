/*
 * Changes only which lines count as the user's: DialogView's show and done both call asked, so
 * lines of other speaker types are skipped and not counted, whatever their text.
 */
package com.cydelix.mobile.android.en.trainer;

import com.cydelix.mobile.android.en.daomodel.Phrase;
import com.cydelix.mobile.android.en.daomodel.TrainerPage;

/** Listening: the dialog is played, and at each of the user's turns (speaker 3) the reply is picked. */
public class AudioDialogView extends DialogView {

    public AudioDialogView(CydelixTrainerActivitySuper activity, TrainerPage page) {
        super(activity, page);
    }

    @Override
    boolean asked(Phrase line) {
        return line.getSpeakerType() == 3;
    }
}
