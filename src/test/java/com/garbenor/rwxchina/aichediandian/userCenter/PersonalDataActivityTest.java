/*
 * Checks that PersonalDataActivity shows the logged-in user's name, sex and email. It must refuse
 * to save an empty name, and otherwise save name, sex and synopsis back to that user before
 * finishing. The user's JSON is filled before the screen opens and read again after saving.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.widget.EditText;
import android.widget.RadioButton;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void showsTheProfileAndSavesTheEdit() throws Exception {
        JSONObject user = LogIn.newUser("pw1234").put("name", "王芳").put("sex", "2").put("email", "wf@mail.example");
        PersonalDataActivity a = Robolectric.setupActivity(PersonalDataActivity.class);
        EditText name = (EditText) a.findViewById(R.id.activity_personal_data_name);
        // The profile arrives after the screen opens, so the test waits for the name before it
        // checks the other fields.
        assertTrue(Wait.until(() -> "王芳".equals(name.getText().toString())));
        // Sex "2" checks the female button; after saving with the male button checked, sex becomes
        // "1".
        assertTrue(((RadioButton) a.findViewById(R.id.activity_personal_data_female)).isChecked());
        assertEquals("wf@mail.example", ((EditText) a.findViewById(R.id.activity_personal_data_email)).getText().toString());

        name.setText("");
        a.findViewById(R.id.activity_personal_data_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // An empty name shows a toast and keeps the screen open.
        assertFalse(a.isFinishing());

        name.setText("王小芳");
        ((RadioButton) a.findViewById(R.id.activity_personal_data_male)).setChecked(true);
        ((EditText) a.findViewById(R.id.activity_personal_data_synopsis)).setText("爱洗车");
        a.findViewById(R.id.activity_personal_data_save).performClick();
        // Finishing can come later than the click, so the test waits for it before checking the
        // toast and the stored fields.
        assertTrue(Wait.until(() -> a.isFinishing()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王小芳", user.getString("name"));
        assertEquals("1", user.getString("sex"));
        assertEquals("爱洗车", user.getString("synopsis"));
    }
}
