/*
 * Connects a Unity game to the Whale and Idsky SDKs. Unity calls the public methods here (Init,
 * Pay, login, getProductList, ShowExit), and results go back through UnitySendMessage to the "Main
 * Camera" object. Init has to come first: it registers the init and login listeners, starts
 * initialization, then calls Whale.onCreate. A successful init starts a guest login and a
 * product-list request. Init, login and product list each retry on failure, using their own static
 * counters. Lifecycle events and activity results are forwarded to the SDKs.
 */
package com.talvetro.ledoudlog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.idsky.android.Idsky;
import com.idsky.single.pack.Extend;
import com.idsky.single.pack.Whale;
import com.idsky.single.pack.entity.PayResult;
import com.idsky.single.pack.notifier.PayResultListener;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity
{
	private static final String TAG = "Unity";
    /**
     * These counters are static and never reset, so they last for the whole process. Once a step
     * reaches its limit it never retries again, even in a new activity instance.
     */
    private static int initCount = 0;
    private static int loginCount = 0;
    private static int getProductListCount = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public void initSDK()
	{
		// Both listeners are registered before WhaleInit at the end of this method, so the SDK
		// already has somewhere to report the first init and login results.
		Whale.setInitListener(new Whale.WhaleCallBack() {
			public void onSucceeded(final String data) {
				Log.i(TAG, "Dlog Init onSucceeded");
                UnityPlayer.UnitySendMessage("Main Camera", "InitCallback", "1");
                guestLogin();
                getProductList();
			}

			public void onFailed(int errorCode, String error) {
				Log.i(TAG, "Dlog Init onFailed :code : " + errorCode + " ,error : " + error);
                // Unity receives "0" on every failed attempt, including attempts that will still
                // be retried.
                UnityPlayer.UnitySendMessage("Main Camera", "InitCallback", "0");
                // Example: the first failure sets initCount to 1 and retries. The fourth failure
                // sets it to 4, the check fails, and initialization stops after four attempts in
                // all.
                initCount++;
                // retry initialization up to three times
                if(initCount<=3){
                    WhaleInit();
                }
			}
		});
		
		Whale.setWhaleLoginListener(new Whale.WhaleLoginListener() {
			public void onLoginSuccess(Whale.UserInfo user) {
					Log.i(TAG, "Dlog onLoginSuccess");

					String msg = "Dlog guestLogin onSuccess user_id:" + user.channelUserId + " open_id:" + user.openId + " user_name:" + user.username + " nick_name:" + user.nickname + " head:" + user.head;
					Log.i(TAG, msg);
                    // Only the channel user id reaches Unity; the other user fields are only
                    // logged.
                    UnityPlayer.UnitySendMessage("Main Camera", "DlogLoginSuccessCallback", user.channelUserId);
			}
			
			// Logout and cancel are only logged, and Unity is not told about either.
			public void onLoginOut() {
					Log.i(TAG, "Dlog onLoginOut");
			}
			
			public void onLoginFailed(int errorCode, String message) {
					Log.i(TAG, "Dlog LoginFailed: code: " + errorCode + " ,error:" + message);
                    loginCount++;
                    // Retries always go through guestLogin, even when the failed attempt came from
                    // login(). As with init, the fourth failure ends the retries.
                    if(loginCount<=3){
                        guestLogin();
                    }
			}
			
			public void onCancel() {
					Log.i(TAG, "Dlog onCancel");
			}

		});
        
        WhaleInit();
	}
    
    void WhaleInit()
    {
        Whale.initialize(this);
    }
    
    /**
     * On success Unity gets the raw data string. When the function is unsupported nothing is
     * called, so no GetProductListCallback ever reaches Unity.
     */
    public void getProductList()
    {
        // 110: product list function of the SDK
        if(Extend.isFunctionSupported(110))
        {
            Extend.callFunction(this,  110, new Whale.WhaleCallBack() {
                public void onSucceeded(String data) {
                    Log.i(TAG, "getProductList data:" +data);
                    UnityPlayer.UnitySendMessage("Main Camera", "GetProductListCallback", data);
                }
                
                public void onFailed(int code, String error) {
                    Log.e(TAG, "getProductList code:" + code + " error:" + error);
                    getProductListCount++;
                    if(getProductListCount<=3){
                        getProductList();
                    }
                }
            });
        }
    }
    
    public void Pay(String itemId){
        Whale.channelPay(this, itemId, new PayResultListener() {
                                     @Override
                                     public void onPayNotify(final PayResult result) {
                                        Log.i(TAG, "onPayNotify code:" + result.code + " message:" + result.msg + " productId:" + result.productId + " paymentType:" + result.paymentType);
                                        // Code 0 means success and -2 means cancellation; any
                                        // other code counts as failure. Only success notifies
                                        // Unity, passing the product id. Every outcome shows a
                                        // toast.
                                        if (result.code == 0) { 
											showTips("Successful payment");
                                            UnityPlayer.UnitySendMessage("Main Camera", "PaySuccessCallback", result.productId);
                                        }else if (result.code == -2) {
											showTips("Cancellation of payment");
                                        } else {
        									showTips("Payment failure:"+result.msg);

                                        }       
       		 }});
    }
    
    public void Init(){
    	// initSDK runs before Whale.onCreate, so the listeners and the initialize call are already
    	// in place when onCreate reaches the SDK.
    	initSDK();
        Whale.onCreate(this);
    }
    
    public void guestLogin(){
        Log.i(TAG, "call guestLogin");
        Whale.guestLogin(this);
    }
    
    public void login(){
        Whale.login(this);
    }
    
    public void logout() {
        Whale.logout(this);
    }
    
    public void exit(){
        Whale.onEixt(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// Resume and pause are passed to Idsky after the superclass call.
		Idsky.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		Idsky.onPause(this);
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}


	@Override
	public void onAttachedToWindow() {
		Log.d(TAG, "onAttachedToWindow");
		super.onAttachedToWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		getWindow().getDecorView();
		Log.d(TAG, "onWindowFocusChanged hasFocus " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e(TAG, "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is handed to Whale after the superclass handles it, with no
		// filtering by request code.
		Whale.onActivityResult(MainActivity.this, requestCode, resultCode, data);
	}

    void showTips(final String msg)
    {
        // The toast is posted with runOnUiThread, so showTips works from any callback thread. The
        // message is also logged at error level.
        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                              Log.e(TAG, msg);
                          }
                      });
        
    }
    
    public void ShowExit()
    {
        // Only a confirmed exit notifies Unity, with an empty string. Cancelling does nothing, and
        // this method never finishes the activity itself.
        Idsky.showExit(this, new Idsky.ExitCallback() {
            @Override
            public void onExitConfirmed() {
                UnityPlayer.UnitySendMessage("Main Camera", "ExitGameComfirmCallback", "");
            }
            
            @Override
            public void onExitCanceled() {
                
            }
        });	
    }
}
