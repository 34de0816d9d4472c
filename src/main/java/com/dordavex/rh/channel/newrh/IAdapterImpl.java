/*
 * Bridges the game's channel adapter interface to the Baidu game SDK: startWelcomanie initializes
 * the SDK, init registers the account-switch, session and anti-addiction listeners, login checks
 * and drives the SDK login, and pay forwards orders. The cached loginMessage is the state that
 * ties them together. Login fills it and reports it, while switchUser and the three listeners
 * reset it to null so the next login check reports the account again. onResume re-runs login with
 * the last listener while the SDK is logged out. While it is logged in, onResume and onPause show
 * and hide the floating view.
 */
package com.dordavex.rh.channel.newrh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.dordavex.rh.adapter.IAdapter;
import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex.rh.entity.RHUserInfo;
import com.dordavex.rh.utils.RHUtils;
import com.galneza.common.ApiListenerInfo;
import com.galneza.common.ExitListener;
import com.galneza.common.InitListener;
import com.galneza.common.UserApiListenerInfo;
import com.galneza.pay.SjyxPaymentInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IAdapterImpl implements IAdapter {
	/**
	 * Set only when the SDK init callback reports 0, so startWelcomanie skips re-initializing
	 * after that; a -10 result leaves it false.
	 */
	boolean initFlag;
	/**
	 * Holds the last scheduled login check so removeCallbacks can find it.
	 */
	private Runnable runnable;
	/**
	 * Last role passed to setGameRoleInfo and returned by getGameRoleInfo; null until then.
	 */
	GameRoleInfo info = null;
	/**
	 * Non-null once a successful login was reported to the game; the logged-in branch of the login
	 * check reports only while this is null.
	 */
	RHUserInfo loginMessage = null;
	/**
	 * Listener of the most recent login call, reused by onResume to retry login while the SDK is
	 * logged out.
	 */
	ApiListenerInfo mApiListenerInfo = null;
	/**
	 * Receives onLogout from switchUser and from the SDK listeners registered in init; set through
	 * setLogoutLisenter.
	 */
	UserApiListenerInfo rhLogoutLisenter = null;
	/**
	 * Bound to the main looper, so the delayed login check runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void login(final Activity activity, final ApiListenerInfo listener) {
		Log.i("blend", "login");
		this.mApiListenerInfo = listener;
		// Each call builds the runnable with its own activity and listener, and drops a login that
		// an earlier call still has waiting.
		this.mHandler.removeCallbacks(this.runnable);
		this.runnable = new Runnable()
            {
              public void run()
              {
                // Three outcomes: an SDK that is logged out starts the SDK login; one that is
                // logged in with nothing reported yet reports the current account; one that is
                // logged in and already reported does nothing.
                if (!BDGameSDK.isLogined()) {
                  activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						BDGameSDK.login(new IResponse<Void>() {
							@Override
							public void onResponse(int resultCode,
									String resultDesc, Void extraData) {
								// 接口调用结果返回到该方法中
								switch (resultCode) {
								// Result 0 reports the login. Every other result, such as a cancel,
								// reports a failed RHUserInfo with the SDK's description.
								case 0:
									// 登录成功
									String uid = BDGameSDK.getLoginUid();
									String token = BDGameSDK.getLoginAccessToken();
									loginMessage = new RHUserInfo();
									loginMessage.setMessage("登录成功");
									loginMessage.setResult(true);
									loginMessage.setUid(uid);
									loginMessage.setToken(token);
								
									// The game is told of success before the authentication query
									// below is started.
									listener.onSuccess(loginMessage);
									Log.e("kk", "登录成功11111");

									// The response to this query only logs the state and derives a
									// key and a value from it.
									BDGameSDK.queryLoginUserAuthenticateState(activity,
											new IResponse<Integer>() {
												@Override
												public void onResponse(
														int resultCode,
														String resultDesc,
														Integer extraData) {
													Log.i("kk", "实名认证状态查询：resultCode="
															+ resultCode
															+ " resultDesc=" + resultDesc
															+ " extraData=" + extraData);
													String paramKey = RHUtils.getMetaData(activity, "rhappid", 0)
															+ "_" + BDGameSDK.getLoginUid();
													// The reported state maps to paramValue as follows:
													// 0 stays 0, 1 stays 1, 2 becomes 18, and any other
													// state keeps the default 1.
													int paramValue = 1;
													switch (extraData) {
													case 0:
														paramValue = 0;
														break;
													case 1:
														paramValue = 1;
														break;
													case 2:
														paramValue = 18;
														break;
													default:
														break;
													}

												}
											});

									break;

								default:
									RHUserInfo failed = new RHUserInfo();
									failed.setMessage(resultDesc);
									failed.setResult(false);
									// Failures also go through onSuccess; the caller tells them
									// apart by the result flag set to false.
									listener.onSuccess(failed);
									break;
								}
							}
						});
					}
                	 
                  });
                }
                else if (IAdapterImpl.this.loginMessage == null) {
                  // Reached when the SDK is still logged in but loginMessage was never set or was
                  // cleared; the current uid and token are reported without showing the SDK login.
                  IAdapterImpl.this.loginMessage = new RHUserInfo();
                  IAdapterImpl.this.loginMessage.setMessage("登录成功");
                  IAdapterImpl.this.loginMessage.setResult(true);
                  IAdapterImpl.this.loginMessage.setUid(BDGameSDK.getLoginUid());
                  IAdapterImpl.this.loginMessage.setToken(BDGameSDK.getLoginAccessToken());
                  listener.onSuccess(IAdapterImpl.this.loginMessage);
                  Log.e("kk", "切换成功11111");
                }
              }
            };
		// 延迟两秒后检查登录状态
		this.mHandler.postDelayed(this.runnable, 2000L);
	}

	@Override
	public void setLogoutLisenter(UserApiListenerInfo lisenter) {
		Log.i("blend", "setLogoutLisenter");
		this.rhLogoutLisenter = lisenter;

	}

	@Override
	public void setGameRoleInfo(Activity activity, final GameRoleInfo gameRoleInfo) {
		Log.i("blend", "setGameRoleInfo");
		// The role is stored before reporting, so getGameRoleInfo returns it even if building the
		// JSON fails.
		info = gameRoleInfo;
		JSONObject jo = new JSONObject();
		try {
			// nick and power are sent as empty strings; server carries the zone id and region
			// carries the zone name.
			jo.put("nick", "");
			jo.put("role", gameRoleInfo.getRoleName());
			jo.put("region", gameRoleInfo.getZoneName());
			jo.put("server", gameRoleInfo.getZoneId());
			jo.put("level", gameRoleInfo.getRoleLevel());
			jo.put("power", "");
			BDGameSDK.reportUserData(jo.toString());
		} catch (JSONException e) {
			// On a JSON error the report is skipped and only the stack trace is printed.
			e.printStackTrace();
		}
	}

	@Override
	public GameRoleInfo getGameRoleInfo() {
		
		return info;
	}

	@Override
	public boolean loginResult(int code, String msg, JSONObject data) {
		
		// Always returns false, whatever code or data is passed.
		return false;
	}

	@Override
	public void init(final Activity activity, String gameID, JSONObject configJson, HashMap<String, Object> paramsMap,
			InitListener initListener) {
		Log.i("blend", "jw init");
		// Success is reported at once, before any listener is registered and regardless of SDK
		// state; the SDK itself is initialized in startWelcomanie.
		initListener.Success("success");
		BDGameSDK.setSuspendWindowChangeAccountListener(activity, new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				
					switch (resultCode) {
					// Only result 0 of the floating-window account switch counts as a logout; it
					// notifies the game and clears loginMessage so the next login check reports
					// the new account.
					case 0:
						rhLogoutLisenter.onLogout(resultDesc);
						loginMessage=null;
						break;
					default:
						break;
					}
			}
		});
		BDGameSDK.setSessionInvalidListener (
                new IResponse<Void>() {// 设置登录状态监听器

                    public void onResponse(int resultCode, String resultDesc, Void extraData) {
                    	switch (resultCode) {
                    	// A session-invalid result of 0 logs the game out with a fixed message;
                    	// other codes are ignored.
                    	case 0:
                    		rhLogoutLisenter.onLogout("会话失效，请重新登录");
							loginMessage=null;
                    		break;
                    	}
                    }
                });
		BDGameSDK.setAntiAddictionListener(new IResponse<Long>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, Long extraData) {
				 // Acts on every anti-addiction callback regardless of result code: it shows a
				 // toast, logs out of the SDK, notifies the game and clears the cached login.
				 Toast.makeText(activity,"温馨提示：您累计登录时长已超过规定值，即将下线," , Toast.LENGTH_LONG).show();
					BDGameSDK.logout();
					rhLogoutLisenter.onLogout(resultDesc);
					loginMessage=null;
				
			}
		});
		BDGameSDK.queryGameUpdateInfo(activity);
	}

	@Override
	public boolean exit(final Activity activity, ExitListener exitLintener) {
		Log.i("blend", "exit");
		// When the SDK confirms exit, the activity is finished and the process ends with status 0;
		// the method itself returns true without waiting.
		BDGameSDK.gameExit(activity, new OnGameExitListener() {
			
			@Override
			public void onGameExit() {
				activity.finish();
				System.exit(0);
			}
		});
		return true;
	}

	@Override
	public void onApplicationInit(Context applicationContext) {
		Log.i("blend", "onApplicationInit");

	}

	@Override
	public void applicationDestroy(Context applicationContext) {
		Log.i("blend", "applicationDestroy");

	}

	@Override
	public boolean startWelcomanie(Activity activity) {
		Log.i("blend", "startWelcomanie");
		// SDK init runs only while initFlag is false; the flag becomes true only in the callback,
		// on result 0.
		if (!this.initFlag)
		{
		      BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		      mBDGameSDKSetting.setAppID(RHUtils.getMetaData(activity, "AppID", 0));
		      mBDGameSDKSetting.setAppKey(RHUtils.getMetaData(activity, "AppKey", ""));
		      // Online mode, the release domain and landscape orientation are fixed here.
		      mBDGameSDKSetting.setMode(BDGameSDKSetting.SDKMode.ONLINE);
		      mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		      mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		      BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>()
		      {
		        public void onResponse(int resultCode, String resultDesc, Void extraData)
		        {
		          switch (resultCode) {
		          case -10:
		            IAdapterImpl.this.initFlag = false;
		            
		            break;
		          case 0:
		            IAdapterImpl.this.initFlag = true;
		          }
		        }
		      });
		}
		// Returns true whether or not initialization succeeded, and before the init callback
		// arrives.
		return true;
		
	}

	@Override
	public void pay(final Activity activity, JSONObject aSjJson, SjyxPaymentInfo payItem, GameRoleInfo gameCharacter,
			final ApiListenerInfo listener) {
		Log.i("blend", "pay");
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		// The game's bill number becomes the cooperator order serial, and the SDK's current login
		// uid is sent as cpUid.
		payOrderInfo.setCooperatorOrderSerial(payItem.getBillNo());
		payOrderInfo.setProductName(payItem.getProductname());
		// The amount is converted to cents: an amount of "6" becomes 600 and "0.99" becomes 99.
		payOrderInfo.setTotalPriceCent(Math.round(Double.valueOf(payItem.getAmount()) * 100));
		payOrderInfo.setRatio(1);
		payOrderInfo.setExtInfo(payItem.getExtraInfo());
		payOrderInfo.setCpUid(BDGameSDK.getLoginUid());
		// Results 0, -32, -30 and -31 all report "close" to the listener; any other result code
		// reports nothing.
		BDGameSDK.pay(activity, payOrderInfo, null, new IResponse<PayOrderInfo>() {
			
			@Override
			public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
				
			        	switch (resultCode) {
			        	case 0:
		        		
		        			listener.onSuccess("close");
		        			
		        			break;
			        	case -32:
		        		
		        			listener.onSuccess("close");
		        			 break;	
			        	case -30:
		        		
		        			listener.onSuccess("close");
		        			break;
			        	case -31:
		        			
		        			listener.onSuccess("close");
		        			break;
			        	}
			
			}
		});
	}

	@Override
	public HashMap<String, Object> getInitMap(HashMap<String, Object> maps) {
		
		// Returns the given map unchanged, as the login and pay variants below also do.
		return maps;
	}

	@Override
	public HashMap<String, Object> getLoginMap(HashMap<String, Object> maps) {
		
		return maps;
	}

	@Override
	public HashMap<String, Object> getPayMap(HashMap<String, Object> maps) {
		
		return maps;
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i("blend", "onNewIntent");

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i("blend", "onActivityResult");

	}

	@Override
	public void onCreate(Activity activity) {
		Log.i("blend", "onApplicationCreate");

	}

	@Override
	public void onStart(Activity activity) {
		Log.i("blend", "onStart");

	}

	@Override
	public void onResume(final Activity activity) {
		Log.i("blend", "onResume");
		// The SDK gets its lifecycle call first. A logged-in user then gets the floating view,
		// while a logged-out one gets a new login check with the listener of the last login call,
		// skipped if login was never called.
		BDGameSDK.onResume(activity);
		if (BDGameSDK.isLogined()){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					BDGameSDK.showFloatView(activity);
				}
			});
		}else{
			if (this.mApiListenerInfo != null)
				login(activity, this.mApiListenerInfo);
		}

		
	}

	@Override
	public void onPause(final Activity activity) {
		Log.i("blend", "onPause");
		// The floating view is closed only while the SDK is logged in, mirroring onResume.
		BDGameSDK.onPause(activity);
		if (BDGameSDK.isLogined()){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
						BDGameSDK.closeFloatView(activity);
				}
			});
		}
	}

	@Override
	public void onStop(Activity activity) {
		Log.i("blend", "onStop");

	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i("blend", "onDestroy");

	}

	@Override
	public void onRestart(Activity activity) {
		Log.i("blend", "onRestart");

	}

	@Override
	public void switchUser(Activity activity, String extra) {
		// Logs out of the SDK, passes the given extra text to the game's logout listener, and
		// clears loginMessage so the next login reports the account again.
		BDGameSDK.logout();
		rhLogoutLisenter.onLogout(extra);
		loginMessage = null;
		
		
	}

}
