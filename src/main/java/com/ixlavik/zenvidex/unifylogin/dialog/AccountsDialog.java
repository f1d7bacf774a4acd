/*
 * Shows the accounts saved on the device, lets the user pick one and log in with its stored token,
 * delete accounts, or open a fresh login dialog. The dialog and its adapter share one list from
 * LocalAccounts and an index, select, that marks the account shown in the summary row and used by
 * the login button. The screen has two modes, the summary row or the full list, and visibility
 * toggles switch between them. Picking a row, deleting a row and the summary click all move
 * between these modes. Dismissing the dialog writes the list back through
 * LocalAccounts.saveRamData.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.zenvidex.unifylogin.UnifyLoginApi;
import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.zenvidex.unifylogin.tools.BitmapUtil;
import com.ixlavik.zenvidex.unifylogin.tools.ContextUtil;
import com.ixlavik.zenvidex.unifylogin.tools.DateFomatTools;
import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;
import com.ixlavik.zenvidex.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.zenvidex.unifylogin.tools.LocalAccounts;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.manger.CallBackManager;
import com.ixlavik.zenvidex.unifylogin.tools.manger.UnifyLoginDialogManger;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AccountsDialog extends BaseDialog implements View.OnClickListener {
	private Button loginButton;

	private ListView accountsListView = null;

	private RelativeLayout accountLastlayout = null;

	private ImageView last_icon = null;

	private TextView last_playerid;

	private TextView last_loginstatus;

	private TextView last_Logintips;

	private ImageView last_deleteIcon;
	
	private ImageView moreicon;

	private ArrayList<UnifyLoginResult> unifyLoginResultList = null;

	private Button createNewButton;
	
	private ImageView backButton;
	private ImageView closeButton;

	public AccountsDialog(Context context) {
		super(context);
		// The layout must be set before init and initView look up views. The adapter needs the
		// list from init, and initselecttAccount needs the views from initView, so this order is
		// required.
		setLayoutByName("unifylogin_accounts_dialog","unifylogin_accounts_land_dialog");
		init();
		initView();
		initselecttAccount();
	}
	private void init(){

		// This same list object is handed to the adapter; a deletion in the list rows moves select
		// with the account it points at, or back to entry 0 when that account is deleted.
		unifyLoginResultList = (ArrayList<UnifyLoginResult>) LocalAccounts.getInstance().getUnifyLoginResultList();	
		
		// The list is read at entry select (0 here) during construction, so the stored list must
		// hold at least one account when the dialog is built.
		Log.i("SelectDialogTag", unifyLoginResultList.toString());
		
		setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Deletions made in this dialog change the shared in-memory list, and this save on
				// dismiss persists them.
				LocalAccounts.getInstance().saveRamData();

			}

		});

	}

	private void initView(){
		createNewButton = (Button) findViewAndsetOnClickListener("unifylogin_accounts_createnew", this);

		loginButton = (Button) findViewAndsetOnClickListener("unifylogin_accounts_login", this);
		// Views looked up with a null listener are only found, not made clickable.
		accountsListView = (ListView) findViewAndsetOnClickListener("unifylogin_accounts_list", null);
		accountLastlayout = (RelativeLayout) findViewAndsetOnClickListener("unifylogin_accounts_last", this);
		last_icon = (ImageView) findViewAndsetOnClickListener("unifylogin_accounts_item_icon_last", null);

		last_playerid = (TextView) findViewAndsetOnClickListener("unifylogin_accounts_item_playerid_last", null);
		last_loginstatus = (TextView) findViewAndsetOnClickListener("unifylogin_accounts_item_loginstatus_last", null);
		last_Logintips = (TextView) findViewAndsetOnClickListener("unifylogin_accounts_item_logintips_last", null);
		last_deleteIcon = (ImageView) findViewAndsetOnClickListener("unifylogin_accounts_item_moer_last", null);
		moreicon = (ImageView) findViewAndsetOnClickListener("unifylogin_accounts_item_more_last", this);
		backButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
		// The back button is hidden, but onClick still treats it like close.
		backButton.setVisibility(View.GONE);
		closeButton = (ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);

		accountsListView.setAdapter(new accountAdater(activity, unifyLoginResultList));
		// Choosing a row closes the list, returns to the summary row and shows that account there.
		// The chosen account becomes the one the login button uses.
		accountsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				accountsListView.setVisibility(View.GONE);
				accountLastlayout.setVisibility(View.VISIBLE);
				select = position;
				initselecttAccount();
			}
		});

		// With a single account there is no list to expand. The more icon is swapped for a 10dp
		// close icon, and onClick then offers to delete that account instead.
		if (unifyLoginResultList.size() <=1){
			moreicon.setImageBitmap(BitmapUtil.zoomImg(BitmapFactory.decodeResource(activity.getResources(),
				resourceTools.getDrawable("unifylogin_login_ic_close")), ContextUtil.dip2px(activity, 10), ContextUtil.dip2px(activity, 10)));
		}
	}

	/**
	 * Index into unifyLoginResultList of the account shown in the summary row and used for login.
	 * Entry 0 is the one flagged with the login tip.
	 */
	private int select = 0;

	/**
	 * Phone accounts show the masked number and a phone icon. Other accounts show the nickname, or
	 * the player-id label followed by the id, plus the avatar. QQ and WeChat avatar URLs are
	 * shrunk by suffix: "…/abc/100" becomes "…/abc/40", and "…/abc/132" becomes "…/abc/46". Since
	 * endsWith has matched, lastIndexOf finds that trailing suffix.
	 */
	private void initselecttAccount(){

		UnifyLoginResult unifyLoginResult;
		if (select == -1) {
			unifyLoginResult = unifyLoginResultList.get(0);
		}else {
			unifyLoginResult = unifyLoginResultList.get(select);
		}

		if (TextUtils.isEmpty(unifyLoginResult.account.phone)){
			if(TextUtils.isEmpty(unifyLoginResult.player.nickname)){
				String str  = activity.getString(resourceTools.getString("unifylogin_player_id"));
				last_playerid.setText(str+unifyLoginResult.player.player_id);
			}else{
				last_playerid.setText(unifyLoginResult.player.nickname);
			}

			if (TextUtils.isEmpty(unifyLoginResult.player.image)){
				last_icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
			} else {
				String imageUrl = unifyLoginResult.player.image;
				if(unifyLoginResult.player.login_type.equals(LoginType.Hqq.name())){
					if (imageUrl.endsWith("/100")) {
						imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/100")) + "/40";
					}
				}else if(unifyLoginResult.player.login_type.equals(LoginType.Hwx.name())){
					if (imageUrl.endsWith("/132")) {
						imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/132")) + "/46";
					}
				}
				setLastLoginUserIcon(imageUrl);
			}
		}else{
			last_playerid.setText(JoUtils.handlerPhoneNumber(unifyLoginResult.account.phone));
			last_icon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_phone"));
		}

		// The login tip is shown only when entry 0 is selected.
		if (select == 0){
			last_Logintips.setVisibility(View.VISIBLE);
		}else {
			last_Logintips.setVisibility(View.GONE);
		}
		last_loginstatus.setText(getTime(unifyLoginResult.account.last_login_time));

	}
	
	/**
	 * An empty URL shows the guest icon at once. Otherwise the image is fetched on a new thread,
	 * and the rounded result is set on the UI thread. This path does not use the adapter's bitmap
	 * cache, so each call downloads again.
	 */
	public void setLastLoginUserIcon(final String imageUrl)
    {
		if(TextUtils.isEmpty(imageUrl)){
			last_icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
		}else{
			Runnable networkImg = new Runnable(){
	            
	            @Override
	            public void run() {
	                URL url;
	                try {
	                    url = new URL(imageUrl);
	                    InputStream in = url.openConnection().getInputStream();
	                    // The download and decode run off the UI thread. The result reaches
	                    // last_icon only through runOnUiThread.
	                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
	                    in.close();
	                    activity.runOnUiThread(new Runnable() {
	                        @Override
	                        public void run() {
	                            last_icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
	                        }
	                    });
	                } catch (Exception e) {
	                	// views may only be touched on the UI thread
	                	activity.runOnUiThread(new Runnable() {
	                		@Override
	                		public void run() {
	                			last_icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
	                		}
	                	});
	                    e.printStackTrace();
	                }                
	            }
	        };
	        new Thread(networkImg).start(); 
		}    
    }

	@Override
	public void onClick(View v) {
		// Each view id is compared with ids resolved by resource name through resourceTools.
		int id = v.getId();

		if (id == resourceTools.getid("unifylogin_phonelogin_back")){
			dismiss();
		}else if (id == resourceTools.getid("unifylogin_phonelogin_close")){
			dismiss();
		}else if(id ==resourceTools.getid("unifylogin_accounts_item_more_last")){
			// With one account left, the more icon acts as delete. Confirming removes that entry,
			// logs out and restarts login. The confirm label is on the negative button and cancel
			// on the positive one.
			if (unifyLoginResultList.size() <=1){
				//打开一个dialog 输入提示删除信息 清空缓存信息；
				AlertDialog.Builder builder=new AlertDialog.Builder(activity);
				final Dialog d = builder.create();

				String msg  = activity.getString(resourceTools.getString("unifylogin_accounts_alert_content"));
				builder.setMessage(msg);

				builder.setTitle(resourceTools.getString("unifylogin_accounts_alert_title"));
				builder.setNegativeButton(resourceTools.getString("unifylogin_accounts_alert_confirm"),new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog, int which) {
						unifyLoginResultList.remove(0);
						logoutCallback();
						dismiss();
						d.dismiss();
					}
				});
				builder.setPositiveButton(resourceTools.getString("unifylogin_accounts_alert_cancel"),new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog, int which) { 
						d.dismiss(); 
					}
				});
				builder.show();
			}else{
				// With several accounts, the summary row gives way to the full list and the more
				// icon is reset.
				moreicon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_more"));
				
				accountLastlayout.setVisibility(View.GONE);
				accountsListView.setVisibility(View.VISIBLE);
			}
		}else if ( id == resourceTools.getid("unifylogin_accounts_last")){
			//如果数为1 不需要再点头像整个布局也是做点击事件使用
			if (unifyLoginResultList.size() > 1){
				// Tapping the summary row expands the list only when there is more than one
				// account to choose from.
				moreicon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_more"));
				accountLastlayout.setVisibility(View.GONE);
				accountsListView.setVisibility(View.VISIBLE);
			}
		}else if (id == resourceTools.getid("unifylogin_accounts_login")){
			LoginBySelect();
		}else if (id == resourceTools.getid("unifylogin_accounts_createnew")){
			//关闭所有dialog
			UnifyLoginDialog unifyLoginDialog = new UnifyLoginDialog(activity, true,new InternalUnifyLoginListener(){

				// A successful login from the new-account dialog first runs the base listener,
				// then closes the dialogs tracked by UnifyLoginDialogManger.
				@Override
				public void loginSuccess(UserInfo userInfo) {
					super.loginSuccess(userInfo);
					UnifyLoginDialogManger.closeAlldialog();
				}
				
			});
			unifyLoginDialog.show();
		}

	}

	/**
	 * Closes this dialog, whose dismiss listener saves the account list. It then logs out and
	 * starts the login flow again with mode 3 and no listener.
	 */
	private void logoutCallback(){
		dismiss();

		UnifyLoginApi.logout(activity);
		UnifyLoginApi.login(activity, 3, null);
	}


	/**
	 * Puts the selected account's token and secret into UnifyLoginCache, then saves them with its
	 * numeric login type. It then verifies them with the server behind a loading bar. On success
	 * the registered listener gets a logout and then a login success, and the dialog closes. On
	 * failure a toast appears and the dialog stays open for another choice.
	 */
	private void LoginBySelect(){

		//设置当前选中账号为默认账号
		UnifyLoginCache.get().setAccessToken(unifyLoginResultList.get(select).token_key);
		UnifyLoginCache.get().setTokenSecret(unifyLoginResultList.get(select).tokenSecret);
		String login_type = unifyLoginResultList.get(select).player.login_type;
		UnifyLoginRequest.saveToken(getLoginType(login_type), unifyLoginResultList.get(select).token_key, unifyLoginResultList.get(select).tokenSecret);
		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		UnifyLoginRequest.getInstance().verifyCredentials(null, new RequestCallback(){
			@Override
			public void onSuccess(int code, Object object) {
				LoadingDialogUtil.getInstance().closeLoadingBar();
				CallBackManager.getInstance().getLoginListener().loginout();
				CallBackManager.getInstance().getLoginListener().loginSuccess(UserInfo.createUserInfo());
				dismiss();
			}

			@Override
			public void onFail(int code, Object error) {
				Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
				LoadingDialogUtil.getInstance().closeLoadingBar();
			}
		});


	}


    /**
     * login_type must exactly match the name of a LoginType constant, because valueOf matches
     * names exactly.
     */
    private int getLoginType(String login_type){
    	LoginType type = LoginType.valueOf(login_type);
    	
    	return type==null?-1:type.getValue();
    }
    

	/**
	 * Binds one row per account in the shared list. Downloaded avatars are kept in bitmapCache for
	 * as long as this adapter lives.
	 */
	public class accountAdater extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private List<UnifyLoginResult> mData;
		/**
		 * Keyed by avatar URL. Worker threads write to it and getView reads from the UI thread,
		 * which is why a concurrent map is used.
		 */
		private ConcurrentHashMap<String, Bitmap> bitmapCache = new ConcurrentHashMap<String, Bitmap>();

		public accountAdater(Context context, List<UnifyLoginResult> mDatalist) {

			mLayoutInflater = LayoutInflater.from(context);
			mContext = context;
			mData = mDatalist;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// When only one account remains, the list is hidden and the summary row is shown, so
			// no row is bound.
			if (getCount() == 1){
				moreicon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_close"));
				accountLastlayout.setVisibility(View.VISIBLE);
				accountsListView.setVisibility(View.GONE);
			}else {
				ViewHolder holder;
				// Uses the ViewHolder pattern: inflate and look up views once per recycled row.
				// The delete icon is scaled to 10dp only at inflation.
				if (convertView == null) {
					System.out.println("position == " + position);
					holder = new ViewHolder();
					if (isLandscape()) {
						convertView = mLayoutInflater.inflate(resourceTools.getLayout("unifylogin_accounts_list_item_land"), parent, false);
					}else {
						convertView = mLayoutInflater.inflate(resourceTools.getLayout("unifylogin_accounts_list_item"), parent, false);
					}
					holder.icon = (ImageView) convertView.findViewById(resourceTools.getid("unifylogin_accounts_item_icon"));
					holder.playerid = (TextView) convertView.findViewById(resourceTools.getid("unifylogin_accounts_item_playerid"));
					holder.loginstatus = (TextView) convertView.findViewById(resourceTools.getid("unifylogin_accounts_item_loginstatus"));
					holder.Logintips = (TextView) convertView.findViewById(resourceTools.getid("unifylogin_accounts_item_logintips"));

					holder.deleteIcon = (ImageView) convertView.findViewById(resourceTools.getid("unifylogin_accounts_item_delete"));
					holder.deleteIcon.setImageBitmap(BitmapUtil.zoomImg(BitmapFactory.decodeResource(activity.getResources(),
							resourceTools.getDrawable("unifylogin_login_ic_close")), ContextUtil.dip2px(activity, 10), ContextUtil.dip2px(activity, 10)));

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.icon.setBackgroundResource(resourceTools.getDrawable("unifylogin_selector_circle_background"));

				// The row prefers the nickname, then the player id when there is no phone, then
				// the masked phone. The summary row instead checks the phone first.
				if (!TextUtils.isEmpty(mData.get(position).player.nickname)){
					holder.playerid.setText(mData.get(position).player.nickname);
				}
				else if(TextUtils.isEmpty(mData.get(position).account.phone)){
					String str  = activity.getString(resourceTools.getString("unifylogin_player_id"));
					holder.playerid.setText(str+mData.get(position).player.player_id);
				}else{
					holder.playerid.setText(JoUtils.handlerPhoneNumber(mData.get(position).account.phone));
				}



				// When there is no avatar URL, the icon tag is set to the player id. An earlier
				// download for a recycled row then fails the URL-equals-tag check in
				// setNetworkBitmap and is dropped.
				if (TextUtils.isEmpty(getFaceUrl(mData.get(position)))){
					if(TextUtils.isEmpty(mData.get(position).account.phone)){
						holder.icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
					}else{
						holder.icon.setImageResource(resourceTools.getDrawable("unifylogin_switch_accounts_ic_phone"));
					}
					holder.icon.setTag(mData.get(position).player.player_id);// 为了在多线程中ImageView显示正确

				}else {
					String faceUrl =getFaceUrl(mData.get(position));
					holder.icon.setTag(faceUrl);// 为了在多线程中ImageView显示正确
					setNetworkBitmap(holder.icon, faceUrl);
				}

				holder.loginstatus.setText(getTime(mData.get(position).account.last_login_time));

				// As in the summary row, only entry 0 carries the login tip.
				if (position ==0){
					holder.Logintips.setVisibility(View.VISIBLE);
				}else{
					holder.Logintips.setVisibility(View.GONE);
				}

				// position is captured when the row is bound, so the confirm handler removes the
				// entry that was at that index when the row was bound.
				holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//打开一个dialog 输入提示删除信息 清空缓存信息；
						AlertDialog.Builder builder=new AlertDialog.Builder(activity);
						final Dialog d = builder.create();

						String msg  = activity.getString(resourceTools.getString("unifylogin_accounts_alert_content"));
						builder.setMessage(msg);

						builder.setTitle(resourceTools.getString("unifylogin_accounts_alert_title"));
						builder.setNegativeButton(resourceTools.getString("unifylogin_accounts_alert_confirm"),new DialogInterface.OnClickListener() {  
							@Override  
							public void onClick(DialogInterface dialog, int which) {

								Toast.makeText(activity, "删除"+mData.get(position).player.player_id+"成功", Toast.LENGTH_SHORT).show();
								mData.remove(position);
								notifyDataSetChanged();
								// Example: with select 3, deleting position 1 makes select 2,
								// still the same account. Deleting position 3 resets it to 0 and
								// refreshes the summary.
								if (position < select) {
									select--;
								} else if (position == select) {
									select = 0;
									initselecttAccount();
								}

								// Deleting entry 0 logs out and restarts login.
								if (position == 0) {
									logoutCallback();
								}

								// When one account remains, the view returns to the summary row,
								// where deletion goes through the more icon.
								if (mData.size() == 1){
									moreicon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_close"));
									accountLastlayout.setVisibility(View.VISIBLE);
									accountsListView.setVisibility(View.GONE);
								}else{
									d.dismiss();
								}
							}
						});
						builder.setPositiveButton(resourceTools.getString("unifylogin_accounts_alert_cancel"),new DialogInterface.OnClickListener() {  
							@Override  
							public void onClick(DialogInterface dialog, int which) { 
								d.dismiss(); 
							}
						});
						builder.show();
					}


				});
			}
			return convertView;
		}

		/**
		 * Cached bitmaps are applied at once. Otherwise a new thread downloads the image, caches
		 * it by URL, and sets it on the UI thread only if the icon's tag still equals this URL.
		 * This protects recycled rows from showing another account's avatar. On failure the guest
		 * icon is set without checking the tag.
		 */
		public void setNetworkBitmap(final ImageView icon, final String imageUrl) {

			Log.i("tony", "icon.id ==> "+icon.getId()+"imageUrl ===> "+imageUrl);
			if (TextUtils.isEmpty(imageUrl)){
				return;
			}

			Bitmap bitmap = bitmapCache.get(imageUrl);

			if (bitmap != null) {
				icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
			} else {

				Runnable networkImg = new Runnable() {

					@Override
					public void run() {
						URL url;
						try {
							url = new URL(imageUrl);
							InputStream in = url.openConnection().getInputStream();
							final Bitmap bitmap = BitmapFactory.decodeStream(in);
							in.close();

							bitmapCache.put(imageUrl, bitmap); // 缓存到内存
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (((String) icon.getTag()).equals(imageUrl)) {

										if (bitmap != null) {
											icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
										}
									}
								}
							});
						} catch (Exception e) {
							// views may only be touched on the UI thread
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									icon.setImageResource(resourceTools.getDrawable("unifylogin_login_ic_guest"));
								}
							});

							e.printStackTrace();
						}
					}
				};
				new Thread(networkImg).start();

			}
		}

		/**
		 * A null image gives "", which getView treats as no avatar. QQ and WeChat URLs are mapped
		 * to the smaller sizes, and any other type keeps its URL.
		 */
		private String getFaceUrl(UnifyLoginResult result) {
			return result.player.image == null ? "" : result.player.login_type.equals(LoginType.Hqq.name()) ? getQQImageUrl(result.player.image) : result.player.login_type
					.equals(LoginType.Hwx.name()) ? getWXImageUrl(result.player.image) : result.player.image;
		}

		/**
		 * Example: "…/q/100" becomes "…/q/40". A URL already ending in "/40", or any other URL, is
		 * returned unchanged.
		 */
		private String getQQImageUrl(String imageUrl) {
			// 获取不同尺寸的 QQ 头像
			if (imageUrl.endsWith("/100")) {
				// 获取 40x40 的头像返回
				imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/100")) + "/40";
			} else if (imageUrl.endsWith("/40")) {
			}
			return imageUrl;
		}

		/**
		 * Example: "…/w/132" becomes "…/w/46". Other URLs, including ones ending in "/46", come
		 * back as is.
		 */
		private String getWXImageUrl(String imageUrl) {
			// 获取不同尺寸的微信头像。
			if (imageUrl.endsWith("/132")) {
				// 获取 46x46 的头像返回
				imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/132")) + "/46";
			} else if (imageUrl.endsWith("/46")) {
				//返回本身
			}
			return imageUrl;
		}

		/**
		 * Holds the looked-up row views in the convertView tag, so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder {
			private ImageView icon;
			private TextView playerid;
			private TextView loginstatus;
			private TextView Logintips;
			private ImageView deleteIcon;
		}
	}
	/**
	 * Formats the last login time for both the summary row and the list rows through
	 * DateFomatTools.
	 */
	public String getTime(long time){
		return DateFomatTools.getStringByTime(time);
	}

}
