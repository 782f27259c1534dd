package uems.biowaste.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog with a spinning progress indicator, shown while a task runs.
 */
public class TCustomProgressDailogue extends Dialog {

    public TCustomProgressDailogue(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
