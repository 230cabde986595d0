/*
 * Handles share-result messages for a file open controller on the handler's thread, dismissing the
 * controller's progress dialog and passing on a link or a cached file. Message 10088 carries a
 * Link in obj and shares it as text to Weibo or WeChat, depending on the menu id. Message 10098
 * shares the locally cached file to WeChat as an image, and -10000 shows a file-open error toast.
 * The controller's choice field decides which way the WeChat share goes.
 */
package com.solrinia.filemenu;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Link;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ShareStatistics;
import com.solrinia.utils.ToastUtils;
import com.solrinia.utils.oauth.SinaAuth;
import com.solrinia.utils.oauth.WeChatShare;

final class ShareHandler extends Handler
{
    final FileOpenController owner;

    ShareHandler( FileOpenController fileOpenController )
    {
        owner = fileOpenController;
    }

    @Override
    public final void handleMessage( Message msg )
    {
        try
        {
            // Stays false unless choice equals shared_with_weixinfriends, which sets it true; any
            // other choice leaves it false.
            boolean isTimeline = false;

            if ( msg.what == 10088 )// 分享链接
            {
                owner.progressDialog.dismiss();
                Link link = (Link) msg.obj;
                if ( owner.owner.menuId == R.string.weibo )
                { // 分享到新浪微博

                    ShareStatistics.reportShare( "Weibo", "File" );

                    String text = AppUtils.buildShareText( owner.target, link );

                    new SinaAuth().shareText( text );
                }
                else if ( owner.owner.menuId == R.string.weixin )
                {
                    // 分享到微信
                    if ( owner.choice == R.string.shared_with_weixin )
                    {
                        isTimeline = false;
                    }
                    else if ( owner.choice == R.string.shared_with_weixinfriends )
                    {
                        isTimeline = true;
                    }

                    ShareStatistics.reportShare( "Weixin", "File" );

                    String text = AppUtils.buildShareTextWithName( owner.target, link );

                    new WeChatShare().shareText( text, isTimeline );
                }

            }
            else if ( msg.what == 10098 )// 分享文件
            {
                owner.progressDialog.dismiss();
                if ( owner.choice == R.string.shared_with_weixin )
                {
                    isTimeline = false;
                }
                else if ( owner.choice == R.string.shared_with_weixinfriends )
                {
                    isTimeline = true;
                }
                ShareStatistics.reportShare( "Weixin", "File" );

                // If the file is not cached, the dialog is still dismissed and the share is still
                // reported, but no share call is made.
                if ( owner.isCached )
                {
                    FSObject object = (FSObject) owner.target;

                    new WeChatShare().shareImage( object.getName(), owner.localPath, isTimeline );
                }
            }
            else if ( msg.what == -10000 )// 出错
            {
                // The error toast appears only when a progress dialog exists.
                if ( owner.progressDialog != null )
                {
                    owner.progressDialog.dismiss();
                    ToastUtils.showToast( R.string.err_file_open );
                }
            }
        }
        catch ( Exception e )
        {
            // Any exception, such as a ClassCastException on msg.obj, is printed and swallowed so
            // that the handler goes on processing later messages.
            e.printStackTrace();
        }
    }
}
