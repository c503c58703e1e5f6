/*
 * Shows a slide-puzzle captcha over a translucent status bar using one of three background images
 * picked at random. On success it shows a toast, posts a VertifySuccess event for other screens to
 * act on, and closes. A failure shows the failure count and resets the puzzle. Reaching the
 * maximum failures only shows a toast and leaves the screen open. The cancel view, when the
 * captcha provides one, closes the screen. Every close skips the exit animation.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luozm.captcha.Captcha;
import com.garmetra.saybox.R;
import com.garmetra.saybox.event.VertifySuccess;

import org.greenrobot.eventbus.EventBus;

public class VertifySeekBarActivity extends AppCompatActivity {

    @BindView(R.id.captCha)
    Captcha captCha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_vertify_seekbar);
        ButterKnife.bind(this);
        int[] ints = {R.drawable.pic_achats, R.drawable.pic_couple, R.drawable.pic_hands};
        // Math.random() is below 1, so the index is 0, 1 or 2 and always valid for the array; for
        // example, 0.7 gives 2.1, which becomes 2.
        int id = (int) (Math.random() * 3);
        captCha.setBitmap(ints[id]); //添加背景图片
        // The cancel view may be absent, so the listener is attached only when it exists.
        if (captCha.getCancelView() != null) {
            captCha.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        captCha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                Toast.makeText(VertifySeekBarActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                // Result is delivered as an EventBus post instead of an activity result, so any
                // registered subscriber receives it.
                EventBus.getDefault().post(new VertifySuccess());
                finish();
                return "验证通过";
            }

            @Override
            public String onFailed(int failCount) {
                Toast.makeText(VertifySeekBarActivity.this, "验证失败,失败次数" + failCount, Toast.LENGTH_SHORT).show();
                // Resets the puzzle so the user can try again after each failure.
                captCha.reset(true);
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                // Unlike onAccess, this does not finish, so the screen stays open.
                Toast.makeText(VertifySeekBarActivity.this, "验证超过次数", Toast.LENGTH_SHORT).show();
                return "验证超过次数";
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition for every close, including
        // cancel and success.
        overridePendingTransition(0, 0);
    }
}
