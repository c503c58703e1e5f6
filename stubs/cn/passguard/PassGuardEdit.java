/*
 * Stand-in for the PassGuard bank secure keyboard (cn.passguard), not served (vendor AAR with a
 * native crypto library). A plain text field: there is no secure keyboard and no encryption,
 * so getRSAAESCiphertext gives nothing and a payment sent with it is refused.
 */
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class PassGuardEdit extends EditText {
    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setLicense(String license) {
    }

    public void setCipherKey(String key) {
    }

    public void setPublicKey(String key) {
    }

    public void setMaxLength(int length) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setClip(boolean clip) {
    }

    public void setButtonPress(boolean press) {
    }

    public void setButtonPressAnim(boolean anim) {
    }

    public void setWatchOutside(boolean watch) {
    }

    public void useNumberPad(boolean numberPad) {
    }

    public void needScrollView(boolean need) {
    }

    public void setScrollView(View scrollView) {
    }

    public void initPassGuardKeyBoard() {
    }

    public String getRSAAESCiphertext() {
        return null;
    }
}
