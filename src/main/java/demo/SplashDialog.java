/*
 * A non-cancellable full-screen dialog whose setters change its three views directly, so a caller
 * on another thread must post to the main thread first.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The full-screen splash shown over MainActivity until the game's JS hides it: a background colour,
 * the tips and the loading percent.
 */
public class SplashDialog extends Dialog {
    private final View mRoot;
    private final TextView mTips;
    private final TextView mPercent;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.splash_dialog);
        // Back presses and outside touches can't close it; only dismissSplash does.
        setCancelable(false);
        mRoot = findViewById(R.id.splash_root);
        mTips = findViewById(R.id.splash_tips);
        mPercent = findViewById(R.id.splash_percent);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    public void setFontColor(int color) {
        mTips.setTextColor(color);
        mPercent.setTextColor(color);
    }

    public void setTips(String[] tips) {
        // All tips go into one text, one per line: ["a","b"] shows "a" and "b" on two lines.
        mTips.setText(TextUtils.join("\n", tips));
    }

    public void setPercent(int percent) {
        // A whole number with a percent sign: 42 shows "42%".
        mPercent.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        // INVISIBLE rather than GONE, so the layout keeps their place while they are hidden.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        mTips.setVisibility(visibility);
        mPercent.setVisibility(visibility);
    }
}
