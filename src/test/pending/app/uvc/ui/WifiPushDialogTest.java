package app.uvc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.WifiPushConfig;
import com.elbetia.monitor.service.RemoteCameraService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import web.Clients;

@RunWith(RobolectricTestRunner.class)
public class WifiPushDialogTest {

    @Test
    public void savesTheFieldsStartsAndStopsTheServiceAndShowsTheAddressWhenShownAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WifiPushDialog dialog = new WifiPushDialog(activity);
        dialog.show();
        idle();
        EditText port = dialog.findViewById(R.id.editText1);
        EditText password = dialog.findViewById(R.id.editText);
        Spinner quality = dialog.findViewById(R.id.spinner);
        TextView address = dialog.findViewById(R.id.textView);
        Button button = dialog.findViewById(R.id.button);

        String freePort = String.valueOf(Clients.freePort());
        port.setText(freePort);
        password.setText("pw");
        quality.setSelection(2);
        idle();
        button.performClick();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RemoteCameraService.class.getName(), started.getComponent().getClassName());
        WifiPushConfig saved = new WifiPushConfig().get();
        assertEquals(freePort, saved.getPort());
        assertEquals("pw", saved.getPassword());
        assertEquals(2, saved.getQxd());
        assertFalse(password.isEnabled());

        ServiceController<RemoteCameraService> service = Robolectric.buildService(RemoteCameraService.class).create();
        try {
            for (int i = 0; i < 250 && !address.getText().toString().endsWith(":" + freePort); i++) {
                idle();
                Thread.sleep(20);
            }
            assertEquals(RemoteCameraService.getInstance().getUrl(), address.getText().toString());

            dialog.dismiss();
            idle();
            dialog.show();
            idle();
            EventBus.getDefault().post(new MessageEvent("event_onwifipushstart", "http://192.0.2.1:" + freePort));
            idle();
            assertEquals("http://192.0.2.1:" + freePort, address.getText().toString());

            button.performClick();
            assertEquals(RemoteCameraService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertTrue(password.isEnabled());
        } finally {
            service.destroy();
            dialog.dismiss();
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
