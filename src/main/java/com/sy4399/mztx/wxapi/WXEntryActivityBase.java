/*
 * An Activity that receives WeChat SDK intents and reports the result of a request to
 * UnitiyWxListener.Instance, then closes itself. onCreate and onNewIntent both pass the intent to
 * the IWXAPI, which calls back into onReq or onResp.
 */
package com.sy4399.mztx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.raldario.union.MainActivity;
import com.raldario.utils.UnitiyWxListener;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivityBase extends Activity implements IWXAPIEventHandler 
{

    protected IWXAPI api;
    String DEBUG_TAG = this.getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The api must exist before handleIntent here and before any later onNewIntent call.
        api = WXAPIFactory.createWXAPI(this, GetWXAppId(), false);
        
        api.handleIntent(this.getIntent(), this);

    }
    
    /**
     * This is public and overridable, so a subclass can supply a different app id than
     * MainActivity.Wx_ID.
     */
    public String GetWXAppId() 
    {
    	return MainActivity.Wx_ID;
    }

    @Override
    protected void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);
        // setIntent makes a later getIntent return this newest intent rather than the one that
        // started the activity.
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) 
    {
    }

    @Override
    public void onResp(BaseResp resp) 
    {
    	 Log.d("WXEntryActivityBase","onResp");
    	 // Every error code other than OK, user cancel and auth denied is reported as onUnknow.
    	 // The activity then finishes in every case.
    	 switch(resp.errCode){

             case BaseResp.ErrCode.ERR_OK:
            	 UnitiyWxListener.Instance.onDone();
                 break;
             case BaseResp.ErrCode.ERR_USER_CANCEL:
            	 UnitiyWxListener.Instance.onCancel();
                 break;
             case BaseResp.ErrCode.ERR_AUTH_DENIED:
            	 UnitiyWxListener.Instance.onDenied();
                 break;
              default:
            	  UnitiyWxListener.Instance.onUnknow();
            	  break;
         }
    	 finish();
    }
}
