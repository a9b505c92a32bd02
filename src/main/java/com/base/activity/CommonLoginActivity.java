/*
 * Runs the game's sign-in screen. On creation it finds the views, registers the Facebook and
 * Google Play Games callbacks, and reads the last login type and saved credentials. It then either
 * starts an automatic Google sign-in behind a loading dialog or shows the login panel. Each
 * success path stores the login type in the "loginType" preferences and finishes with RESULT_OK
 * and the user id in the launching intent. Username/password login and quick registration run as
 * AsyncTasks that update the UI in onPostExecute, and onActivityResult sends results to the Google
 * or Facebook handler by request code.
 */
package com.base.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.base.analytic.AnalyticsTools;
import com.base.app.CommonAPP;
import com.base.http.CommonAPI;
import com.base.utils.UUIDUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Player;
import com.mobile.fps.cmstrike.com.plus.permissions.NdPermissions;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;
import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;
import com.quaveren.cmswat.baseapi.utils.AccountShareUtil;
import com.quaveren.cmswat.baseapi.utils.LoadingDialog;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.quaveren.csmwat.sdks.rxprm.NDRxPermitionUtil;
import com.belrador.gamesdk.game.GoogleGameManager;
import com.belrador.gamesdk.game.ThirdSDKHubUtil;

import d.nd_universal_base.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 登录
 *
 */
public class CommonLoginActivity extends BaseNDActivity implements View.OnClickListener {

	private LinearLayout mLayTop;
	private LinearLayout mLlLoginRoot;
	private LinearLayout mLlInputLayout;
	private TextInputLayout mEtLoginName;
	private TextInputLayout mEtLoginPwd;
	private Button mBtnLogin;
	private ImageView mIvLogin;
	private ImageButton mUgamefunRegisterButton;
	private ImageView mImgGpgs;
	private ImageButton mBtnLoginGpgs;
	private ImageView mIvFacebooklogin;
	private ImageButton mFacebookLoginButton;
    private ImageView mBtn3;

    /**
     * Last login method, loaded in initData. The code writes only "google", "guest" or "facebook",
     * and the empty string default means no earlier login.
     */
    private String loginType;

    /**
     * Seeded from AccountShareUtil, overwritten from the text fields on guest login, and recorded
     * back through AccountShareUtil only after a login succeeds.
     */
    String strUsername;
    String strPassword;
    private SignInButton  mBtnLoginGg;
    /**
     * Facebook SDK button. The custom facebook_login_button click forwards to it with
     * performClick.
     */
    private LoginButton   mBtnLoginFb;

	/**
	 * Main login panel. It stays hidden while an automatic Google sign-in is pending and is shown
	 * when that sign-in is not attempted, fails or is cancelled.
	 */
	public RelativeLayout mRlAll;

	private ImageView mImgLoginCenter;
	private ProgressBar mLoadingBar;
	/**
	 * Created only on the automatic Google sign-in path, so every callback null-checks it before
	 * dismissing.
	 */
	Dialog loadDialog;
	/**
	 * onActivityResult sends results with this request code to ThirdSDKHubUtil and every other
	 * code to the Facebook callback manager.
	 */
	private static final int RC_SIGN_IN = 9001;
	
    private RelativeLayout mRlBackground;
	private SharedPreferences spLoginType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AnalyticsTools.get().initLoginActivity();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_login);
        // The order matters: initData writes into the text fields that initView looks up, and
        // orginalSign reads the loginType that initData loads.
        initView();
		initFacebookLogin();
        initGpgsLogin();
		initData();
		orginalSign();
	}

	/**
	 * The first block decides the automatic path. With Google services supported and a stored
	 * "google" type, it shows the loading dialog and calls signInAuto while the panel stays
	 * hidden; otherwise it shows the panel. The second block runs regardless of the support flag
	 * and also calls signIn for a stored "google" type. "guest", "facebook" and the empty type
	 * only show the panel.
	 */
	public void  orginalSign() {
		if (CommonAPP.isSupportGoogleServer){
			if(loginType.equals("google")){
				loadDialog = LoadingDialog.newDialog(this);
				loadDialog.show();
				signInAuto();
			}else{
				mRlAll.setVisibility(View.VISIBLE);
			}
		}else{
			mRlAll.setVisibility(View.VISIBLE);
		}

		if (loginType.equals("guest")) {
			// 游客登录
			mRlAll.setVisibility(View.VISIBLE);
		}else if (loginType.equals("google")) {
			// 谷歌登录
			signIn();
		}else if(loginType.equals("facebook")) {
			// facebook 登录
			mRlAll.setVisibility(View.VISIBLE);
		}

	}

//	 ######################################## 		facebook 登录
	CallbackManager callbackManager;
    /**
     * The callback manager created here is where onActivityResult forwards every non-Google
     * result. Logging out right after registering means a previous Facebook session is not reused.
     */
    public void initFacebookLogin() {

        FacebookSdk.setIsDebugEnabled(true);

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, logincallback);

        LoginManager.getInstance().logOut();

    }

    /**
     * On success it saves the "facebook" type and passes the user id and access token to
     * onActivitySetResult on the UI thread. Cancel and error post empty runnables, so the screen
     * stays as it is.
     */
    FacebookCallback logincallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(final LoginResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final String userId = result.getAccessToken().getUserId();
                    final String token = result.getAccessToken().getToken();
                    // commit writes synchronously, so the type is stored before
                    // onActivitySetResult finishes the activity.
                    spLoginType.edit().putString("type", "facebook").commit();
                    onActivitySetResult(userId, token, ThirdSDKHubUtil.LoginType.Facebook);
                }
            });
        }


        @Override
        public void onCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onError(FacebookException e) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };
//	 ######################################## 		facebook 登录 结束

	private void initData() {

		spLoginType = getSharedPreferences("loginType", MODE_PRIVATE);
		loginType = spLoginType.getString("type", "");

		// Index 0 is read as the username and index 1 as the password; both prefill the input
		// fields.
		String[] accounts = AccountShareUtil.get(this);
		strUsername = accounts[0];
		strPassword = accounts[1];
		mEtLoginName.getEditText().setText(strUsername);
		mEtLoginPwd.getEditText().setText(strPassword);
	}


	/**
	 * 设置  底部的图片背景
	 * @param BtnSrc
	 * @param ugamefunRegisterSrc
	 * @param imgLoginCenterSrc
	 */
	public void setPicsAndTexts(String BtnSrc, int ugamefunRegisterSrc, int imgLoginCenterSrc) {
		// The views are only looked up in initView, so this and setBackGround work only after
		// onCreate has run; before that the fields are null.
		mBtnLogin.setText(BtnSrc);
		mUgamefunRegisterButton.setImageResource(ugamefunRegisterSrc);
		mImgLoginCenter.setBackgroundResource(imgLoginCenterSrc);
	}


	/**
	 * 设置背景
	 * @param resourceId
	 */
	public void setBackGround(int resourceId) {
		mRlBackground.setBackgroundResource(resourceId);
	}


	/**
	 * 初始化View
	 */
	private void initView() {

		mEtLoginName = (TextInputLayout) this.findViewById(R.id.et_login_name);
		mEtLoginPwd = (TextInputLayout) this.findViewById(R.id.et_login_pwd);
		mLlInputLayout = (LinearLayout) this.findViewById(R.id.ll_input_layout);
		mBtnLogin = (Button) this.findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(this);
		mIvLogin = (ImageView) this.findViewById(R.id.iv_login);
		mLlLoginRoot = (LinearLayout) this.findViewById(R.id.ll_login_root);
		mImgGpgs = (ImageView) this.findViewById(R.id.img_gpgs);
		mBtnLoginGpgs = (ImageButton) this.findViewById(R.id.btn_login_gpgs);
		mIvFacebooklogin = (ImageView) this.findViewById(R.id.iv_facebooklogin);
		mFacebookLoginButton = (ImageButton) this.findViewById(R.id.facebook_login_button);
		mBtn3 = (ImageView) this.findViewById(R.id.btn3);
		mUgamefunRegisterButton = (ImageButton) this.findViewById(R.id.ugamefun_register_button);
		mLoadingBar = (ProgressBar) this.findViewById(R.id.loading_bar);
		mImgLoginCenter = (ImageView) this.findViewById(R.id.img_login_center);
		mLayTop = (LinearLayout) findViewById(R.id.lay_top);
		mBtnLoginGg = (SignInButton) this.findViewById(R.id.btn_login_gg);
		mBtnLoginFb = (LoginButton) this.findViewById(R.id.btn_login_fb);
		mRlAll = (RelativeLayout) this.findViewById(R.id.rlAll);
		mRlBackground = (RelativeLayout) this.findViewById(R.id.rl_background);
		

		// These three buttons and btn_login are the only views given a click listener, and onClick
		// tells them apart by id.
		mUgamefunRegisterButton.setOnClickListener(this);
		mFacebookLoginButton.setOnClickListener(this);
		mBtnLoginGpgs.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_login) {
			loginGuest();
		} else if (id == R.id.ugamefun_register_button) {
			// The listener and context are set before check so that UUIDUtils can call ok, which
			// continues into chechPermissions and then registration.
			UUIDUtils.setCheckPermissionListener(new UUIDUtils.CheckPermission() {
				@Override
				public void ok() {
					chechPermissions();
				}
			});
			UUIDUtils.setContext(this);
			UUIDUtils.buidleID(this).check();
		} else if (id == R.id.btn_login_gpgs) {
			signIn();
		} else if (id == R.id.facebook_login_button) {
			// Logging out first drops any session before the SDK button starts a new login, whose
			// outcome arrives through logincallback.
			LoginManager.getInstance().logOut();
			mBtnLoginFb.performClick();
		}
	}

	/**
	 * 游客登录  用戶名 密碼
	 */
	private void loginGuest() {
		// The username is checked before the password, so only one toast shows. The input is not
		// trimmed, so a single space passes both checks.
		strUsername = mEtLoginName.getEditText().getText().toString();
		strPassword = mEtLoginPwd.getEditText().getText().toString();

		if (strUsername.equals("")) {
			ToastUtil.showToast(context, R.string.toast_login_username_empty);
		} else if (strPassword.equals("")) {
			ToastUtil.showToast(context, R.string.toast_login_password_empty);
		} else {
			new LoginAsyncTask().execute(strUsername, strPassword);
		}
	}


	/**
	 * GoogleGameManager is re-bound to this activity before login. runOnUiThread runs the block at
	 * once when already on the UI thread.
	 */
	private void signIn() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GoogleGameManager.getInstance().onCreate(CommonLoginActivity.this);
				GoogleGameManager.getInstance().login(CommonLoginActivity.this);
			}
		});
	}
	/**
	 * @Descripution:登录结果返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN ){
			ThirdSDKHubUtil.getInstance().onActivityResult(requestCode, resultCode, data);
		}else{
			// callbackManager is created in initFacebookLogin during onCreate, so it exists before
			// any result can arrive.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}


	/**
	 * Unlike signIn, this calls the game helper's beginUserInitiatedSignIn directly. The outcome
	 * comes back through the callback set in initGpgsLogin.
	 */
	private void signInAuto() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GoogleGameManager.getInstance().onCreate(CommonLoginActivity.this);
				GoogleGameManager.getInstance().gameHelper.beginUserInitiatedSignIn();
			}
		});
	}

    public void initGpgsLogin(){

		// On success it dismisses the dialog, hides the panel, saves the "google" type and shows a
		// toast. It then finishes with the player id, an empty token and the Google channel. A
		// null player only dismisses the dialog and leaves the panel as it was.
		GoogleGameManager.getInstance().setGoogleLoginCallback(new GoogleGameManager.GoogleLoginCallback() {
			@Override
			public void success() {
				try {
					if(loadDialog != null) loadDialog.dismiss();

					Player play = GoogleGameManager.getInstance().getPlay();
					if (play != null){
						final String gid = play.getPlayerId();

						mRlAll.setVisibility(View.INVISIBLE);

						spLoginType.edit().putString("type", "google").commit();
						ToastUtil.showToast(context, R.string.toast_login_success);
						// The result is delivered 3000 ms later, after the success toast has been
						// shown.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								onActivitySetResult(gid, "", ThirdSDKHubUtil.LoginType.Google);
							}
						}, 3000);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void fialed() {
				// Recovery waits 30*1000 = 30000 ms. The dialog and the choose-another-method
				// toast are handled only when the automatic path created the dialog, but the panel
				// is shown either way.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if(loadDialog != null) {
							loadDialog.dismiss();
							ToastUtil.showToastCanDestory(CommonLoginActivity.this,getString(R.string.toast_login_choose_other_method));
						}
						mRlAll.setVisibility(View.VISIBLE);
					}
				}, 30*1000);
			}

			@Override
			public void cancel() {
				if(loadDialog != null) loadDialog.dismiss();
				// Saving "guest" on cancel means the next start takes the show-panel branch of
				// orginalSign instead of signing in to Google again.
				spLoginType.edit().putString("type", "guest").commit();
				ToastUtil.showToast(CommonLoginActivity.this,getString(R.string.toast_login_cancel));
				GoogleGameManager.getInstance().gameHelper.signOut();
				mRlAll.setVisibility(View.VISIBLE);
				ToastUtil.destorycacel();
			}
		});

    }

	/**
	 * 登录成功后返回结果
	 * @param uid
	 * @param token
	 * @param channel
	 */
	public void onActivitySetResult(String uid, String token, int channel) {
		// The launching intent is reused as the result data, so its original extras go back with
		// uid, token and channel.
		Intent intent = getIntent();
		intent.putExtra("uid", uid);
		intent.putExtra("token", token);
		intent.putExtra("channel", channel);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void finish() {
		// Passing 0, 0 asks for no enter or exit animation on every finish of this activity.
		this.overridePendingTransition(0, 0);
		super.finish();
	}

	/**
	 * Enters the same permission-then-register path as the register button, without the UUIDUtils
	 * check.
	 */
	public void getGuestAccount(){
		chechPermissions();
	}

	/**
	 * Registration starts at once when the runtime check does not apply or READ_PHONE_STATE is
	 * already granted. Otherwise the permission is requested, and a denial opens the NdPermissions
	 * dialog with the negated rationale result and the LOGIN request code.
	 */
	public  void  chechPermissions(){
		if (NDRxPermitionUtil.isPermission()){
			if (!NDRxPermitionUtil.getInstance(this).isGranted(Manifest.permission.READ_PHONE_STATE)){
				NDRxPermitionUtil.getInstance(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean >() {
					@Override
					public void call(Boolean aBoolean) {
						if (aBoolean){
							startRegister();
						}else{
							NDRxPermitionUtil.getInstance(CommonLoginActivity.this)
									.shouldShowRequestPermissionRationale(CommonLoginActivity.this,Manifest.permission.READ_PHONE_STATE)
									.subscribe(new Action1<Boolean >() {
										@Override
										public void call(Boolean b) {
											// The dialog labels are static fields on
											// NdPermissions, so they are set just before opening
											// it; the tip text stays empty.
											NdPermissions.sCancel = getString(R.string.cancel);
											NdPermissions.sOk = getString(R.string.ok);
											NdPermissions.sTip = "";
											NdPermissions.sSetting = getString(R.string.setting);
											NdPermissions.PermissionDialog.openPermissionsDialog(CommonLoginActivity.this,
													getString(R.string.nd_permission_phone_set),!b, NdPermissions.REQUEST_CODE.LOGIN,null);
										}
									});
						}
					}
				});
			}else{
				startRegister();
			}
		}else{
			startRegister();
		}
	}

	public void  startRegister(){
		// The device id from getMcode is the only input to the registration request.
		new FastRegisterAsyncTask().execute(getMcode());
	}

	public String getMcode(){
		return UUIDUtils.getUUID();
	}


///////////////////////////////////////////////////////////////////////////////
	/**
	 * 用户登录
	 * 
	 * 步骤： 1、预加载 2、请求后台接口 3、显示获取结果
	 */
	private class LoginAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// The button is disabled while the request runs so it cannot be sent twice;
			// onPostExecute turns it back on.
			mBtnLogin.setClickable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			// If the request throws, the result stays an empty string, which then fails JSON
			// parsing in onPostExecute.
			String strResult = "";

			try {
				strResult = CommonAPI.getFastLogin(context,SystemUtil.getGameid(context), params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {

			endLoading();
			mBtnLogin.setClickable(true);

			// -100 is a sentinel. If the body is not JSON or has no "result", the switch falls to
			// default and shows the unknown-error toast. If "result" parses as 0 but "uid" is
			// missing, uid stays empty and the login-fail toast shows.
			int resultCode = -100;
			String uid = "";

			try {
				result = result == null ? "" : result;
				JSONObject jsonLogin = new JSONObject(result);
				resultCode = jsonLogin.getInt("result");
				uid = jsonLogin.getString("uid");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			switch (resultCode) {

			// Codes 7, 8, 9 and 10 each map to their own error toast; any other non-zero code
			// shows the unknown-error toast.
			case 7:
				ToastUtil.showToast(context, R.string.toast_login_username_not_exists);
				break;

			case 8:
				ToastUtil.showToast(context, R.string.toast_login_password_wrong);
				break;

			case 9:
				ToastUtil.showToast(context, R.string.toast_login_account_lock);
				break;

			case 10:
				ToastUtil.showToast(context, R.string.toast_login_unknow_error);
				break;

			case 0:
				if (!uid.equals("")) {

					// Only a 0 result with a non-empty uid counts as success. It saves the "guest"
					// type and the entered credentials and finishes with the uid; unlike
					// onActivitySetResult, no token or channel extra is added.
					spLoginType.edit().putString("type", "guest").commit();

					ToastUtil.showToast(context, R.string.toast_login_success);
					AccountShareUtil.record(context, strUsername, strPassword);
					Intent intent = getIntent();
					intent.putExtra("uid", uid);
					setResult(Activity.RESULT_OK, intent);
					finish();

				} else {
					ToastUtil.showToast(context, R.string.toast_login_fail);

				}
				break;

			default:
				ToastUtil.showToast(context, R.string.toast_login_unknow_error);
				break;
			}
		}
	}


	/**
	 * 快速注册
	 * 
	 */
	private class FastRegisterAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			startLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {
			String strResult = "";
			try {
				strResult = CommonAPI.getFastRegister(context, params[0], SystemUtil.getGameid(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {

			String username = "";
			String password = "";

			try {

				// Any exception, such as an unparsable body or a missing "uname" or "psw", leaves
				// both strings empty, so the register-fail toast shows.
				JSONObject jsonRegister = new JSONObject(result);
				username = jsonRegister.getString("uname");
				password = jsonRegister.getString("psw");

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!username.equals("") && !password.equals("")) {

				// Success only fills the fields. The user still presses login, and that step
				// records the credentials.
				mEtLoginName.getEditText().setText(username);
				mEtLoginPwd.getEditText().setText(password);
				ToastUtil.showToast(context, R.string.toast_after_fastlogin);

			} else {

				ToastUtil.showToast(context, R.string.toast_register_fail);

			}

			// endLoading runs after both branches, ending the loading view that onPreExecute
			// started.
			endLoading();

		}
	}

}
