/*
 * Drives Cocos2dxEditBoxDialog both through MainActivity.showeditBox and directly through its
 * constructor. It checks the field's placement, the messages that reach Unity, replacement of an
 * open box, closing on an outside touch or on stop, how mode, flag and return type map to input
 * type and IME action, and the minimum height and the length limit. The activity, controller,
 * idle(), unity() and last() come from UnityTestCase, and the expected messages read
 * "object.function: message".
 */
package com.raldario.edittext;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldario.union.MainActivity;
import com.raldario.union.UnityTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class EditBoxTest extends UnityTestCase {

    private static Cocos2dxEditBoxDialog open() {
        // The box is shown through posted work, so the looper runs before the latest dialog is
        // taken.
        idle();
        return (Cocos2dxEditBoxDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText field(Cocos2dxEditBoxDialog dialog) {
        // The field is private, so it is read by reflection.
        return ReflectionHelpers.getField(dialog, "mInputEditText");
    }

    private Cocos2dxEditBoxDialog show(int mode, int flag, int returnType, int maxLength) {
        // The last five numbers here give left 0, top 0, font 20, width 200 and height 40. The
        // height is raised to at least five font sizes, 5 × 20 = 100.
        Cocos2dxEditBoxDialog dialog = new Cocos2dxEditBoxDialog(activity, "", "", mode, flag, returnType, maxLength, 0, 0, 20, 200, 40);
        dialog.show();
        return dialog;
    }

    @Test
    public void editBoxSendsEditsAndCommitsOnEnter() {
        activity.showeditBox("hi", "100", "400", "30", "300", "100");
        Cocos2dxEditBoxDialog dialog = open();
        EditText field = field(dialog);
        assertEquals("hi", field.getText().toString());
        LinearLayout.LayoutParams place = (LinearLayout.LayoutParams) field.getLayoutParams();
        // The top margin has the status bar height taken off. The height is 150 because 5 × 30
        // exceeds the given 100.
        assertEquals(Arrays.asList(100, 400 - MainActivity.statusHeight, 300, 150),
                Arrays.asList(place.leftMargin, place.topMargin, place.width, place.height));

        field.setText("hello");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The edit is sent as "message" before Enter sends CommitInput with the same text, and the
        // box closes.
        assertEquals(Arrays.asList("GameManager.message: hello", "GameManager.CommitInput: hello"), unity());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTouchOutsideClosesWithItsPlace() {
        activity.showeditBox("", "0", "0", "20", "100", "100");
        Cocos2dxEditBoxDialog dialog = open();
        long now = SystemClock.uptimeMillis();
        // Touching (120, 45) falls outside the field, which is 100 wide at the origin. The box
        // closes and reports the point as "x_y".
        dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 45, 0));
        assertFalse(dialog.isShowing());
        assertEquals("GameManager.OnInputClick: 120_45", last(unity()));
    }

    @Test
    public void aNewBoxReplacesTheOpenOneAndCancelInputOnlyWhenOneWasOpen() {
        // With no box open, nothing is sent.
        activity.hideditBoxMessage();
        assertTrue(unity().isEmpty());
        activity.showeditBox("first", "0", "0", "20", "100", "100");
        Cocos2dxEditBoxDialog first = open();
        activity.showeditBox("second", "0", "0", "20", "100", "100");
        Cocos2dxEditBoxDialog second = open();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        // Stopping the activity dismisses the open box. CancelInput with an empty message then
        // arrives by the time the activity has restarted and resumed.
        controller.pause().stop();
        assertFalse(second.isShowing());
        controller.restart().resume();
        assertEquals(Arrays.asList("GameManager.CancelInput: "), unity());
        activity.showeditBox("third", "0", "0", "20", "100", "100");
        open();
        // A pause and resume without a stop.
        controller.pause().resume();
        assertEquals(2, unity().size());
    }

    @Test
    public void inputTypeAndActionFollowModeFlagAndReturnType() {
        // Mode 2, flag 0 and return type 1 give text-password combined with signed-number bits and
        // the DONE action.
        EditText password = field(show(2, 0, 1, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_SIGNED, password.getInputType());
        assertEquals(EditorInfo.IME_ACTION_DONE, password.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // Mode 1, flag 4 and return type 3 give email with all caps and SEARCH, with the extract
        // UI turned off.
        EditText email = field(show(1, 4, 3, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
                email.getInputType());
        assertEquals(EditorInfo.IME_ACTION_SEARCH, email.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertTrue((email.getImeOptions() & EditorInfo.IME_FLAG_NO_EXTRACT_UI) != 0);
        // Unmapped values leave input type 0 and action NONE.
        EditText unknown = field(show(9, 9, 9, 0));
        assertEquals(0, unknown.getInputType());
        assertEquals(EditorInfo.IME_ACTION_NONE, unknown.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // Return type 0 gives SEND.
        assertEquals(EditorInfo.IME_ACTION_SEND, field(show(6, 1, 0, 0)).getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void heightIsAtLeastFiveFontSizesAndMaxLengthFilters() {
        // A maxLength of 4 cuts "abcdef" to "abcd", while 0 sets no limit.
        Cocos2dxEditBoxDialog dialog = show(6, 1, 0, 4);
        assertEquals(100, field(dialog).getLayoutParams().height);
        field(dialog).setText("abcdef");
        assertEquals("abcd", field(dialog).getText().toString());
        EditText unlimited = field(show(6, 1, 0, 0));
        unlimited.setText("abcdef");
        assertEquals("abcdef", unlimited.getText().toString());
    }

    @Test
    public void onlyEnterDownOrAnActionCommits() {
        EditText field = field(show(6, 1, 0, 0));
        // Neither IME_NULL nor an Enter key-up commits. Only an Enter key-down or a real action
        // such as SEND does.
        field.onEditorAction(EditorInfo.IME_NULL);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(unity().isEmpty());
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(Arrays.asList("GameManager.CommitInput: "), unity());
    }
}
