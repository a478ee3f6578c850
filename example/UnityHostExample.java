import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.raldario.union.MainActivity;
import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.entity.SsjjFNUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android launches MainActivity under Robolectric and this class plays Unity's part: it names the
 * callback object, signs an account in (answering as the channel platform, through the stand-in),
 * asks for the supported functions, pays, opens the edit box and types, then prints each message
 * that reached Unity. Run it with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playUnity() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.setAndroidCallbackUnityObjectName("GameManager");

        game.login();
        SsjjFNUser account = new SsjjFNUser();
        account.name = "player1";
        account.uid = "10001";
        account.ext = "session-token";
        SsjjFNSDK.getInstance().getUserListener().onLoginSucceed(account);

        game.initSupportFuncCallBackUnity();
        game.pay("10001", "60 gems", "A pouch of gems", "6", "1", 10, "gems60", "gem", "s1", "Ann", "r1", "12", "order-1", "");

        game.showeditBox("", "40", "300", "24", "400", "60");
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mInputEditText");
        field.setText("hello");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        System.out.println("Messages sent to Unity (char 1 shown as |, new lines as \\n):");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("  " + item.msg.replace('\u0001', '|').replace("\n", "\\n"));
        }
    }
}
