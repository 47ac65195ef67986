/*
 * Opens feedback from the settings screen. It checks that blank content is refused and the server
 * keeps nothing. It then sends real text and checks that the server stores it with source
 * "PartnerApp" and the signed-in phone. Finally it checks that the form clears and the counter
 * resets.
 */
package com.evverex.partner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.evverex.partner.AppTest;
import com.evverex.partner.R;
import com.google.gson.JsonObject;

import org.junit.Test;

public class FeedbackActivityTest extends AppTest {

    @Test
    public void sendsFeedbackTheServerKeepsAndRefusesABlankOne() throws Exception {
        signIn();
        MySettingActivity setting = open(MySettingActivity.class);
        click(setting, R.id.rl_feedback);
        FeedbackActivity feedback = open(FeedbackActivity.class, shadowOf(setting).getNextStartedActivity());
        EditText content = feedback.findViewById(R.id.et_feedback_content);
        TextView count = feedback.findViewById(R.id.tv_text_count);

        // Content of spaces only counts as blank: the prompt toast appears and the server's
        // feedback list stays empty.
        content.setText("   ");
        click(feedback, R.id.btn_commit);
        assertEquals("请留下您对我们的意见或建议，谢谢......", toast());
        assertEquals(0, server.feedbacks().size());

        content.setText("打印机常断开");
        // The counter shows characters typed over the 200 limit, so six characters read "6/200".
        assertEquals("6/200", count.getText().toString());
        click(feedback, R.id.btn_commit);
        waitFor(() -> "提交成功！".equals(toast()), "the feedback to be sent");
        JsonObject kept = server.feedbacks().get(0).getAsJsonObject();
        assertEquals("打印机常断开", kept.get("content").getAsString());
        assertEquals("PartnerApp", kept.get("source").getAsString());
        assertEquals(PHONE, kept.get("phone").getAsString());
        // After a successful send, the text box is emptied and the counter returns to "0/200".
        assertEquals("", content.getText().toString());
        assertEquals("0/200", count.getText().toString());
    }
}
