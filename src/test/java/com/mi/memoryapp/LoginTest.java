package com.mi.memoryapp;

import android.Manifest;

import com.mi.memoryapp.ui.LoginActivity;
import com.mi.memoryapp.ui.MainActivity;
import com.mi.memoryapp.utils.UserUtil;
import com.mi.milibrary.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    @Test
    public void logsInWithPushIdAndOpensMainScreen() throws Exception {
        String phone = newPhone();
        register(phone, "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.login_phone_ed, phone);
        type(activity, R.id.login_pwd_ed, "123456");
        click(activity.findViewById(R.id.login_agree_img));
        click(activity.findViewById(R.id.login_tv));
        waitUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(phone, UserUtil.getUser().getUsers_telphone());
        String token = PreferenceUtils.getString("TOKEN", "");
        assertTrue(api("api/UserS/UserInfoByToken", token, Map.of()).get("Success").getAsBoolean());
    }
}
