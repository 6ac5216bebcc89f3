/*
 * Builds the app's dialogs and a toast helper as static methods. Each method creates a new
 * AlertDialog (or a YDialog) on the given Context and wires its buttons to a callback interface
 * supplied by the caller. Most methods call show() first and only then put in a custom layout and
 * look up its views. The update prompt alone keeps shared state: a static flag lets only one such
 * prompt exist until one of its buttons clears it.
 */
package com.dravovel.xlyt.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.view.YDialog;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.module.mine.myaccount.MyAccountActivity;
import com.dravovel.xlyt.module.play.reply.MyRectangleView;
import com.dravovel.xlyt.util.Util;

public class DialogShow {
	private static AlertDialog dialog;
	/**
	 * True from the moment updateDialog shows its prompt until either of that prompt's two buttons
	 * is tapped; while it is true, further updateDialog calls do nothing.
	 */
	private static boolean isShowing;
	private static AlertDialog.Builder builder;
	/**
	 * isChecked is true for the positive button and false for the negative one; doNotRemind is
	 * whether the do-not-remind box was ticked at the moment of the tap.
	 */
	public interface ICheckedCallBack {
		void OnCheckedCallBackDispath(boolean isChecked,boolean doNotRemind);
	}
	public static void showMessage( Context context,String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The flag picks the wording: 0 means none are left, 1 means just won, and 2 means already
	 * won. Any other value fills in only the name and leaves the layout's own status, count and
	 * info text. For 1 and 2 the count line joins count and dw with two spaces, so count 5 and dw
	 * "x" reads "5  x", and tapping the info line opens MyAccountActivity.
	 */
	public static void getRedPaperDialog(Context context, String nickName,
			int flag, int count, String dw) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		// show() comes before setContentView because AlertDialog builds its default content when
		// first shown; setting the window's layout afterwards replaces that default.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.red_paper);
		TextView red_paper_name = (TextView) window.findViewById(R.id.red_paper_name);
		red_paper_name.setText(nickName);
		TextView red_paper_status = (TextView) window.findViewById(R.id.red_paper_status);
		TextView red_paper_count = (TextView) window.findViewById(R.id.red_paper_count);
		TextView red_paper_info = (TextView) window.findViewById(R.id.red_paper_info);
		if (flag == 0) {
			red_paper_status.setText("很遗憾");
			red_paper_count.setText("红包已经抢完了");
			red_paper_info.setText("下次记得赶早哦");
		} else if (flag == 1 || flag == 2) {
			if (flag == 1) {
				red_paper_status.setText("恭喜你抢到");
			} else {
				red_paper_status.setText("你已经抢过了哟");
			}
			red_paper_count.setText(count +"  "+ dw);
			red_paper_info.setText("已存入我的账户  查看详情>");
			red_paper_info.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentAccount = new Intent(context,
							MyAccountActivity.class);
					context.startActivity(intentAccount);
				}
			});
		}
		
		// The close icon is the only control that dismisses this card, since the dialog is not
		// cancellable.
		window.findViewById(R.id.red_paper_delete).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
	}
	/**
	 * The title and content rows start hidden and are shown only for non-empty strings, so null or
	 * "" drops that row. Cancel only dismisses; OK dismisses and then calls callBack with true and
	 * null.
	 */
	public static void dialogShow( Context context,String title,String content,String ok_text,String cancel_text,
			final ICallBack callBack){
		final AlertDialog alertDialog= new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_common);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setVisibility(View.GONE);
		tv_title.setVisibility(View.GONE);
		if (StringUtils.isNotEmpty(content)) {
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(content);
		}
		if (StringUtils.isNotEmpty(title)) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		tv_cancel.setText(cancel_text);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
		tv_ok.setText(ok_text);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				callBack.OnCallBackDispath(true, null);
			}
		});
	}
	public interface ISelectPhotoCallback{
		void clickGallery();
		void clickCamera();
	}
	/**
	 * The view is inflated without a parent and attached after show(). Each option dismisses and
	 * then calls the matching callback method, while cancel only dismisses.
	 */
	public static void showSelectPhotoDialog(Context context,final ISelectPhotoCallback callBack){
		final AlertDialog picDialog = new AlertDialog.Builder(context).create();
		picDialog.show();
		View view = View.inflate(context, R.layout.dialog_select_pic,null);
		view.findViewById(R.id.vote_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                picDialog.dismiss();
			}
		});
		view.findViewById(R.id.vote_gallery).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				picDialog.dismiss();
				callBack.clickGallery();
			}
		});
		view.findViewById(R.id.vote_camera).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				picDialog.dismiss();
				callBack.clickCamera();
			}
		});
		// Full width plus bottom gravity turns the default centred dialog into a sheet at the
		// screen bottom.
		Window win = picDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.gravity= Gravity.BOTTOM;
		win.setAttributes(params);
		picDialog.setContentView(view);
	}
	/**
	 * Uses the same bottom-sheet setup with another layout: the link icon maps to clickGallery and
	 * the picture-text icon maps to clickCamera. Here the callback runs before the dialog is
	 * dismissed.
	 */
	public static void showDynamicDialog(Context context,final ISelectPhotoCallback callBack){
		final AlertDialog dynamicDialog = new AlertDialog.Builder(context).create();
		dynamicDialog.show();
		View view = View.inflate(context, R.layout.dialog_create_dynamic,null);
		view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dynamicDialog.dismiss();
			}
		});
		view.findViewById(R.id.iv_link).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.clickGallery();
				dynamicDialog.dismiss();
			}
		});
		view.findViewById(R.id.iv_pic_text).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.clickCamera();
				dynamicDialog.dismiss();
			}
		});
		Window win = dynamicDialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.gravity= Gravity.BOTTOM;
		win.setAttributes(params);
		dynamicDialog.setContentView(view);
	}
	/**
	 * The prompt is a fixed 260 x 150 dp and cannot be cancelled. bDownload true offers an upgrade
	 * to the given version; false says a new version is ready to install and ignores version.
	 * bshowChecked false hides the do-not-remind row with INVISIBLE, which keeps its space.
	 */
	public static void updateDialog(final Context context,boolean bDownload,boolean bshowChecked, String version,
			final ICheckedCallBack callBack) {
		if(!isShowing){
			final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.dialog_update);
			window.setLayout(Util.dip2px(context,260), Util.dip2px(context,150));
			window.setBackgroundDrawableResource(R.drawable.round_corner);
			final LinearLayout do_not_remind_layout = (LinearLayout) window.findViewById(R.id.do_not_remind_layout);
			final ImageView do_not_remind = (ImageView) window.findViewById(R.id.do_not_remind);
			
			// tag "1" = do not remind checked, "0" = unchecked
			do_not_remind_layout.setTag("0");
			// Each tap flips the tag between "0" and "1" and swaps the icon to match; the buttons
			// read the tag, not the icon.
			do_not_remind_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.getTag().equals("0")){
						do_not_remind.setImageResource(R.drawable.do_not_remind_checked);
						v.setTag("1");
					}else{
						do_not_remind.setImageResource(R.drawable.do_not_remind_unchecked);
						v.setTag("0");
					}
				}
			});
			TextView message = (TextView) window.findViewById(R.id.message);
			TextView negative_text = (TextView) window.findViewById(R.id.negative_text);
			TextView positive_text = (TextView) window.findViewById(R.id.positive_text);
			if(bDownload){
				message.setText("发现红山播生活" + version + "版本，现在升级版本？");
				positive_text.setText("立即升级");	
			}else{
				message.setText("红山播生活已准备好了最新版本，是否立刻安装？");
				positive_text.setText("立即安装");	
			}
			if(!bshowChecked){
				do_not_remind_layout.setVisibility(View.INVISIBLE);
			}
			negative_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both buttons report before clearing isShowing, so an updateDialog call made
					// from inside the callback is ignored.
					callBack.OnCheckedCallBackDispath(false, do_not_remind_layout.getTag().equals("1"));
					alertDialog.dismiss();
					isShowing=false;
				}
			});
	
			positive_text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.OnCheckedCallBackDispath(true, do_not_remind_layout.getTag().equals("1"));
					alertDialog.dismiss();
					isShowing=false;
				}
			});
			// Set last, after the prompt is shown; only a button tap clears it.
			isShowing=true;
		}	
	}
	/**
	 * This dialog is 260 dp wide and can be cancelled. Cancel or the back key closes it with no
	 * callback; the min button reports false and the ok button reports true, each after
	 * dismissing.
	 */
	public static void backDialog(Context context,final IBackCallBack callback) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(true);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.back_layout);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = Util.dip2px(context, 260);
		params.gravity= Gravity.CENTER;
		window.setAttributes(params);
		window.findViewById(R.id.back_layout_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		window.findViewById(R.id.back_layout_min).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				callback.OnChoose(false);
			}
		});
		window.findViewById(R.id.back_layout_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				callback.OnChoose(true);
			}
		});
	}

	public interface IBackCallBack {
		void OnChoose(boolean choose);
	}
	/*
	 * 余额不足提示窗
	 */
	public static void giftNoScoreDialog(Context context,final String unitStr){
		// unitStr goes into both the title and the body text, which names daily check-in and
		// comment tasks as ways to earn more; the confirm button calls the dialog's cancel().
		YDialog dialog = new YDialog(context, R.layout.dialog_gift_noscore){
			@Override
			public void initSetting(Window window) {
				MyRectangleView confirmBtn = (MyRectangleView)window.findViewById(R.id.confirm_btn);
				TextView title = (TextView)window.findViewById(R.id.title_txt);
				TextView content = (TextView)window.findViewById(R.id.content_txt);
				title.setText(unitStr+"不足");
				content.setText("当前"+unitStr+"不足,完成每日签到和评论任务可以获得"+unitStr+"呦");
				confirmBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel();
					}
				});
			}
		};
		dialog.open();
	}
	
}
