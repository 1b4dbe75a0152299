/*
 * Turns feed-load callbacks into Android Messages posted to the activity's Handler, carrying the
 * URL, section, view ids and status code. onProgress does most of the work: a status whose bits
 * under the mask 0x11000000 equal 0x01000000 counts as success and posts successWhat followed by a
 * title message. Any other status posts an error what and may pop the last section. cancel stops
 * onText and onProgress from posting, but onError still posts its errorWhat message. onSuccess
 * does nothing, so results must arrive through onProgress.
 */
package com.cyvotia.app351319.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.activity.BaseActivity;
import com.cyvotia.app351319.cache.ResultMessages;
import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.feed.components.Feed;
import com.cyvotia.app351319.util.StringUtils;

public final class FeedLoadCallback implements ResultCallback
{
    private BaseActivity activity;
    private String section;
    private String url;
    private boolean cancelled;
    private int viewId;
    private int sectionViewId;
    private int successWhat;
    private int errorWhat;
    private boolean showErrorDialog;

    public FeedLoadCallback( BaseActivity activity , String url , String section , int viewId , int successWhat , int errorWhat , boolean showErrorDialog )
    {
        this.cancelled = false;
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.viewId = viewId;
        // The section view id is fixed, unlike viewId, which the caller chooses.
        this.sectionViewId = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.showErrorDialog = showErrorDialog;
    }

    @Override
    public final void onSuccess( Object result , Integer status )
    {
    }

    public final void cancel()
    {
        this.cancelled = true;
    }

    @Override
    public final void onText( String text )
    {
        if( !this.cancelled )
        {
            Bundle bundle = new Bundle();
            bundle.putString( "text" , text );
            Message message = new Message();
            message.setData( bundle );
            // 10099 is the what this class uses for every text message.
            message.what = 10099;
            this.activity.getHandler().sendMessage( message );
        }
    }

    @Override
    public final void onError( Exception exception, Integer status )
    {
        // Goes through onText, so the Error text is skipped once cancelled, while the message
        // below is sent regardless.
        this.onText("Error");
        AppLog.reportException(exception);
        Message msg = new Message();
        msg.what = this.errorWhat;
        Bundle bundle = new Bundle();
        // status must be non-null, since intValue is called on it.
        bundle.putString("text", ResultMessages.getMessage(this.activity, status.intValue()));
        bundle.putInt("result", status.intValue());
        msg.setData(bundle);
        this.activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onProgress( Object result , Integer status )
    {
        // The cast comes before the cancel check; the feed is read only for its title, on success
        // with a blank section.
        Feed feed = ( Feed )result;
        if( !this.cancelled )
        {
            int what;
            // 268439824 is 0x10001110, which fails the mask below, so it keeps 10008 instead of
            // becoming successWhat.
            if( status.intValue() == 268439824 )
            {
                what = 10008;
            }
            else
            {
                what = 10006;
            }

            // For example, 16777217 (0x01000001) masks to 0x01000000 and succeeds, while 268435457
            // (0x10000001) masks to 0x10000000 and fails; a status with both bits set also fails.
            if( ( status.intValue() & 0x11000000 ) == 0x01000000 )
            {
                what = this.successWhat;
            }
            else
            {
                MetricsModule.getLogger().error( "Feed load failed with error [" + ResultMessages.getCodeName( status.intValue() ) + "]" );
                if( this.showErrorDialog )
                {
                    ServiceManager.getInstance().getSectionService().popLast();
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString( "url" , this.url );
            bundle.putString( "section" , this.section );
            bundle.putInt( "view" , this.viewId );
            bundle.putInt( "section_view" , this.sectionViewId );
            bundle.putInt( "result" , status.intValue() );
            Message message = new Message();
            message.setData( bundle );
            message.what = what;
            this.activity.getHandler().sendMessage( message );
            if( ( status.intValue() & 0x11000000 ) == 0x01000000 )
            {
                bundle = new Bundle();
                String text;

                // A non-blank section is used in place of the feed title.
                if(StringUtils.isBlank(this.section))
                {
                    text = feed.getTitle();
                }
                else
                {
                    text = this.section;
                }

                bundle.putString("text", text);
                message = new Message();
                message.setData(bundle);
                message.what = 10099;
                this.activity.getHandler().sendMessage(message);
            }
        }
    }
}
