/*
 * Shows a full-screen translucent dialog whose only view is a borderless EditText placed at pixel
 * coordinates given by the caller. The constructors only store settings. onCreate builds the
 * layout, maps the mode, flag and return-type codes to an Android input type and IME options, and
 * opens the keyboard shortly afterwards. Each text change sends the whole text as "message"
 * through AndroidCallbackUnity, and an editor action sends "CommitInput" with the text. A touch
 * the EditText does not consume sends "OnInputClick". Both of these last two paths hide the
 * keyboard and dismiss the dialog.
 */
package com.raldario.edittext;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldario.union.AndroidCallbackUnity;
import com.raldario.union.MainActivity;

public class Cocos2dxEditBoxDialog extends Dialog{
	private EditText mInputEditText;
    private final String mTitle;
    private final String mMessage;
    private final int mInputMode;
    private final int mInputFlag;
    private final int mReturnType;
    private final int mMaxLength;
    
    private final int mPosx;
    private final int mPosy;
    private final int mFontsize;
    
    private final int mWidth;
    private final int mHeight;
    
    // ===========================================================
    // Constants
    // ===========================================================
    
    private final int kEditBoxInputModeAny = 0;
    /**
     * Input mode codes 0 to 6 are chosen by the caller, and onCreate maps each code to an
     * InputType class and variation.
     */
    private final int kEditBoxInputModeEmailAddr = 1;
    private final int kEditBoxInputModeNumeric = 2;
    private final int kEditBoxInputModePhoneNumber = 3;
    private final int kEditBoxInputModeUrl = 4;
    private final int kEditBoxInputModeDecimal = 5;
    private final int kEditBoxInputModeSingleLine = 6;

    /**
     * Input flag codes 0 to 4 are ORed with the mode's input type in onCreate.
     */
    private final int kEditBoxInputFlagPassword = 0;
    private final int kEditBoxInputFlagSensitive = 1;
    private final int kEditBoxInputFlagInitialCapsWord = 2;
    private final int kEditBoxInputFlagInitialCapsSentence = 3;
    private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;
    
    /**
     * Return type codes 0 to 4 select the IME action that the keyboard's enter key shows.
     */
    private final int kKeyboardReturnTypeDefault = 0;
    private final int kKeyboardReturnTypeDone = 1;
    private final int kKeyboardReturnTypeSend = 2;
    private final int kKeyboardReturnTypeSearch = 3;
    private final int kKeyboardReturnTypeGo = 4;

    // ===========================================================
    // Constructors
    // ===========================================================
    public Cocos2dxEditBoxDialog(Context pContext, String pMessage, int x,int y,int fontsize, int width,int height) {
        // This short form fixes the mode to single-line text, the flag to no-suggestions, the
        // return type to default (shown as SEND) and the max length to 0, which means no limit.
        super(pContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        
        // Height is raised to at least five times the font size. For example, fontsize 20 with
        // height 60 becomes 100, while height 120 stays 120.
        if(height <= fontsize*5){
        	height = fontsize*5;
        }

        this.mTitle = "";
        this.mMessage = pMessage;
        this.mInputMode = kEditBoxInputModeSingleLine;
        this.mInputFlag = kEditBoxInputFlagSensitive;
        this.mReturnType = kKeyboardReturnTypeDefault;
        this.mMaxLength = 0;
        
        this.mPosx = x;
        this.mPosy = y;
        this.mFontsize = fontsize;
        
        this.mWidth = width;
        this.mHeight = height;
        
    }
    
    /**
     * The mode, flag and return-type arguments use the code tables above, and a maxLength of 0 or
     * less sets no length limit.
     */
    public Cocos2dxEditBoxDialog(Context pContext, String pTitle, String pMessage, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength, int x,int y,int fontsize, int width,int height) {
        super(pContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        
        if(height <= fontsize*5){
        	height = fontsize*5;
        }

        this.mTitle = pTitle;
        this.mMessage = pMessage;
        this.mInputMode = pInputMode;
        this.mInputFlag = pInputFlag;
        this.mReturnType = pReturnType;
        this.mMaxLength = pMaxLength;
        
        this.mPosx = x;
        this.mPosy = y;
        this.mFontsize = fontsize;
        
        this.mWidth = width;
        this.mHeight = height;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle pSavedInstanceState) {
        /* No window title for this dialog. */
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate and setContentView.
        super.onCreate(pSavedInstanceState);

       LinearLayout linearLayout = new LinearLayout(this.getContext());
       linearLayout.setOrientation(LinearLayout.VERTICAL);
       LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
       
       this.mInputEditText = new EditText(this.getContext());
       // The box is exactly mWidth by mHeight pixels and sits inside a vertical layout that fills
       // the window. It is positioned only by its left and top margins. The top margin subtracts
       // MainActivity.statusHeight, so y = 300 with a status height of 60 puts the box 240 pixels
       // down.
       LinearLayout.LayoutParams editlayoutParams = new LinearLayout.LayoutParams(this.mWidth, this.mHeight);
       mInputEditText.setPadding(0,0, 0, 0);
       
       //left top right bottom
       editlayoutParams.setMargins(this.mPosx, this.mPosy-MainActivity.statusHeight, 0, 0);
       
       // With no background drawable and a transparent color, only the text and the cursor are
       // drawn over the translucent window.
       mInputEditText.setBackground(null);
       
       // Size is in raw pixels, not sp, which matches the pixel coordinates the caller passes.
       mInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mFontsize);
       mInputEditText.setSingleLine();

       linearLayout.addView(this.mInputEditText,editlayoutParams);
       
       mInputEditText.setBackgroundColor(Color.TRANSPARENT);
       mInputEditText.setTextColor(Color.rgb(106,57,6));
       mInputEditText.setHint("点击这里输入");
       // Hint color is a half-transparent grey in ARGB.
       mInputEditText.setHintTextColor(0x80808080);

       this.setContentView(linearLayout, layoutParams);

       // The initial text is set after the view is attached, and it is later used to place the
       // cursor at its end.
       this.mInputEditText.setText(this.mMessage);
       int imeoption = this.mInputEditText.getImeOptions();
       
       // IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the screen with its own
       // full-screen editor in landscape, so the box stays visible.
       this.mInputEditText.setImeOptions(imeoption | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
       // This value is the base that the return-type actions below are OR'ed onto. It holds no
       // action of its own, since OR-ing two action values would show a third.
       imeoption = this.mInputEditText.getImeOptions();
       // A code outside 0 to 6 matches no case and leaves mInputModeContraints unchanged, which is
       // 0 on first creation.
       switch (this.mInputMode){
           case kEditBoxInputModeAny:
               this.mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
               break;
           case kEditBoxInputModeEmailAddr:
               this.mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
               break;
           case kEditBoxInputModeNumeric:
               this.mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
               break;
           case kEditBoxInputModePhoneNumber:
               this.mInputModeContraints = InputType.TYPE_CLASS_PHONE;
               break;
           case kEditBoxInputModeUrl:
               this.mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
               break;
           case kEditBoxInputModeDecimal:
               this.mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
               break;
           case kEditBoxInputModeSingleLine:
               this.mInputModeContraints = InputType.TYPE_CLASS_TEXT;
               break;
               
       }
       // The combined type is set again after the flag switch below, and that later value is the
       // one that stays in effect.
       this.mInputEditText.setInputType(this.mInputFlagConstraints | this.mInputModeContraints);
       
       // The flag constraint is ORed onto the mode constraint. With the short constructor, flag 1
       // and mode 6 give TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_NO_SUGGESTIONS.
       switch (this.mInputFlag){
           case kEditBoxInputFlagPassword:
               this.mInputFlagConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
               break;
           case kEditBoxInputFlagSensitive:
               this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
               break;
           case kEditBoxInputFlagInitialCapsWord:
               this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
               break;
           case kEditBoxInputFlagInitialCapsSentence:
               this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
               break;
           case kEditBoxInputFlagInitialCapsAllCharacters:
               this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
               break;
           
       }
       
       this.mInputEditText.setInputType(this.mInputFlagConstraints | this.mInputModeContraints);
       // Code 0 and code 2 both show SEND, and any code outside 0 to 4 gets IME_ACTION_NONE.
       switch (this.mReturnType){
           case kKeyboardReturnTypeDefault:
               this.mInputEditText.setImeOptions(imeoption | EditorInfo.IME_ACTION_SEND);
               break;
           case kKeyboardReturnTypeDone:
               this.mInputEditText.setImeOptions(imeoption | EditorInfo.IME_ACTION_DONE);
               break;
           case kKeyboardReturnTypeSend:
               this.mInputEditText.setImeOptions(imeoption | EditorInfo.IME_ACTION_SEND);
               break;
           case kKeyboardReturnTypeSearch:
               this.mInputEditText.setImeOptions(imeoption | EditorInfo.IME_ACTION_SEARCH );
               break;
           case kKeyboardReturnTypeGo:
               this.mInputEditText.setImeOptions(imeoption | EditorInfo.IME_ACTION_GO );
               break;
           default:
               this.mInputEditText.setImeOptions(imeoption | EditorInfo.IME_ACTION_NONE);
               break;
      }
      // A maxLength of 0 or below installs no filter, so input length is unlimited.
      if (this.mMaxLength > 0) {
           this.mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
       }
       // The Handler binds to the looper of the thread running onCreate. The 200 ms delay runs the
       // runnable after onCreate returns and the window is shown, so focus and showSoftInput act
       // on a visible view.
       Handler handler = new Handler();
       handler.postDelayed(new Runnable(){
       	@Override
       	public void run(){
       		
       	   mInputEditText.requestFocus();
           // Moves the cursor to the end of the pre-filled text, so typing appends to it.
           mInputEditText.setSelection(mInputEditText.length());
           openKeyboard();
       	}
       }, 200);
       
       
       mInputEditText.addTextChangedListener(new TextWatcher(){


       	@Override
    	public void afterTextChanged(Editable arg0) {
    	}

       	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
    	}

       	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
       		 // Sends the entire current text on every edit, not only the changed part. For
       		 // example, typing "c" after "ab" sends "abc".
       		 AndroidCallbackUnity.getInstance().Callback("message",s.toString());
       	}


       });
       this.mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
           public boolean onEditorAction(TextView textView,int actionID, KeyEvent keyEvent) {
        	   //点击或者回车提交输入的内容
        	   Log.i("key", actionID+" ");
               // IME_NULL arrives from a hardware enter key with a KeyEvent. Only its ACTION_DOWN
               // commits, so the matching ACTION_UP returns false and does not commit a second
               // time. Every other action id commits directly.
               if (actionID == EditorInfo.IME_NULL) {
                   if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                	   // enter key pressed: fall through and commit
                   } else {
                       return false;
                   }
               }
               // The text is sent first. The keyboard is hidden while the EditText still has a
               // window token, and only then is the dialog dismissed.
               AndroidCallbackUnity.getInstance().Callback("CommitInput",mInputEditText.getText().toString());
               closeKeyboard();
               dismiss();
               return true;
           }
       });
    }
    /**
     * Carries the same settings as the full constructor except the title. size corresponds to
     * fontsize, and w and h correspond to width and height.
     */
    public static class EditBoxMessage {
        public String content;
        public int inputMode;
        public int inputFlag;
        public int returnType;
        public int maxLength;
        public int posx;
        public int posy;
        public int size;
        public int width;
        public int height;

        public EditBoxMessage(String content,int inputMode,
                                  int inputFlag, int returnType,
                                  int maxLength,int x,int y,int size,int w,int h) {
            this.content = content;
            this.inputMode = inputMode;
            this.inputFlag = inputFlag;
            this.returnType = returnType;
            this.maxLength = maxLength;
            
            this.posx = x;
            this.posy = y;
            this.size = size;
            
            this.width = w;
            this.height = h;
        }
    }
    // ===========================================================
    // Methods
    // ===========================================================

    private int mInputModeContraints;
    /**
     * Both constraint fields start at 0 and are set by the switches in onCreate, and their OR
     * becomes the EditText's input type.
     */
    private int mInputFlagConstraints;
    private boolean mIsMultiline;
	/**
	 * The dialog receives only touches that no view consumed, so taps on the EditText itself do
	 * not land here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		// The float coordinates are cast to int, which truncates them. A tap at 120.7, 45.2 is
		// sent as "120_45".
		int y = (int)event.getY();
		Log.i("pos", x+" "+y);
		// The keyboard is hidden before dismiss, while the EditText's window token is still valid.
		this.closeKeyboard();
		this.dismiss();
		AndroidCallbackUnity.getInstance().Callback("OnInputClick",x+"_"+y);
		return super.onTouchEvent(event);
	}
	
    /**
     * Multiplies by screen density and rounds. For example, 24 dp at density 2.0 gives 48, and 15
     * dp at 1.5 gives 22.5, which rounds to 23.
     */
    private int convertDipsToPixels(float pDIPs) {
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        
        return Math.round(pDIPs * scale);
    }

    /**
     * Takes effect only once mInputEditText has focus in a shown window, which is why it is called
     * from the delayed runnable after requestFocus.
     */
    private void openKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEditText, 0);
    }

    /**
     * Can also be called from outside the class. It hides the keyboard for the window that
     * mInputEditText belongs to.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
    }
}
