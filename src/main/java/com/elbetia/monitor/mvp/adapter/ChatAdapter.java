/*
 * Shows chat messages in a RecyclerView list through BaseQuickAdapter's multi-type support. Each
 * message gets a view type from its MsgType and from whether its side is "right", and that type
 * picks one of the registered send or receive layouts. Each bind then runs three steps in turn:
 * fill the body, set the send-status indicators, and register a click on the picture view. Glide
 * loads use the base adapter's mContext, and the message list is held by the base adapter.
 */
package com.elbetia.monitor.mvp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.elbetia.monitor.R;

import java.io.File;
import java.util.List;

import common.ChatMessage;

public class ChatAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {


    /**
     * Video types 5 and 6 reuse the image layouts, and file and audio types 7 to 10 reuse the text
     * layouts, so their bodies bind to the same view ids; type 0 falls back to the receive-text
     * layout.
     */
    public ChatAdapter(Context context, List<ChatMessage> data) {
        super(data);
        // View types come in pairs, odd for a "right" message and even for any other side; e.g. an
        // IMAGE on the right gets 3 and a VIDEO from the left gets 6. getSide() must not be null,
        // since equals is called on it. Types with no branch, such as LOCATION, get 0.
        setMultiTypeDelegate(new MultiTypeDelegate<ChatMessage>() {
            @Override
            protected int getItemType(ChatMessage chatMessage) {
                //根据你的实体类来判断布局类型
                boolean isSend = chatMessage.getSide().equals("right");
                if (MsgType.TEXT == chatMessage.getType()) {
                    return isSend ? 1 : 2;
                } else if (MsgType.IMAGE == chatMessage.getType()) {
                    return isSend ? 3 : 4;
                }else if (MsgType.VIDEO == chatMessage.getType()) {
                    return isSend ? 5 : 6;
                }else if (MsgType.FILE == chatMessage.getType()) {
                    return isSend ? 7 : 8;
                }else if (MsgType.AUDIO == chatMessage.getType()) {
                    return isSend ? 9 : 10;
                }
                return 0;
            }
        });
        //各种布局需要条目的布局需要map起来
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.item_message_send_text)
                .registerItemType(2, R.layout.item_message_receive_text)
                .registerItemType(3, R.layout.item_message_send_image)
                .registerItemType(4, R.layout.item_message_receive_image)
                .registerItemType(5, R.layout.item_message_send_image)
                .registerItemType(6, R.layout.item_message_receive_image)
                .registerItemType(7, R.layout.item_message_send_text)
                .registerItemType(8, R.layout.item_message_receive_text)
                .registerItemType(9, R.layout.item_message_send_text)
                .registerItemType(10, R.layout.item_message_receive_text)
                .registerItemType(0, R.layout.item_message_receive_text);
    }


    /**
     * Runs for every row the RecyclerView binds, including holders reused from other messages.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, ChatMessage entity) {
        bindBody(viewHolder, entity);
        updateSendStatus(viewHolder, entity);
        addImageClickListener(viewHolder, entity);
    }

    /**
     * Only image bodies register the picture view, so only their taps on it reach the adapter's
     * child click listener.
     */
    private void addImageClickListener(BaseViewHolder viewHolder, ChatMessage message) {
        if ((message.getBody() instanceof ImageMsgBody)) {
            viewHolder.addOnClickListener(R.id.iv_message_picture);
        }
    }

    /**
     * Only messages whose side is "right" change the indicators. SENDING shows the progress bar
     * and hides the failure icon, FAILED does the reverse, and SENT hides both. DEFAULT status,
     * and any message from another side, leaves both views as they were.
     */
    private void updateSendStatus(BaseViewHolder viewHolder, ChatMessage message) {
        MsgBody body = message.getBody();
        if ((body instanceof TextMsgBody) || (body instanceof AudioMsgBody) || (body instanceof VideoMsgBody) || (body instanceof FileMsgBody)) {
            MsgSendStatus status = message.getSendStatus();
            if (message.getSide().equals("right")) {
                if (status == MsgSendStatus.SENDING) {
                    viewHolder.setVisible(R.id.pb_progressing, true).setVisible(R.id.iv_message_state_failure, false);
                } else if (status == MsgSendStatus.FAILED) {
                    viewHolder.setVisible(R.id.pb_progressing, false).setVisible(R.id.iv_message_state_failure, true);
                } else if (status == MsgSendStatus.SENT) {
                    viewHolder.setVisible(R.id.pb_progressing, false).setVisible(R.id.iv_message_state_failure, false);
                }

            }

        } else if ((body instanceof ImageMsgBody)) {
            MsgSendStatus status = message.getSendStatus();
            if (message.getSide().equals("right")) {
                if (status == MsgSendStatus.SENDING) {
                    viewHolder.setVisible(R.id.pb_progressing, false).setVisible(R.id.iv_message_state_failure, false);
                } else if (status == MsgSendStatus.FAILED) {
                    viewHolder.setVisible(R.id.pb_progressing, false).setVisible(R.id.iv_message_state_failure, true);
                } else if (status == MsgSendStatus.SENT) {
                    viewHolder.setVisible(R.id.pb_progressing, false).setVisible(R.id.iv_message_state_failure, false);
                }

            }

        }
    }

    /**
     * Dispatches on getType() with equals, so a null type throws here. Each branch casts the body
     * to the class matching the type, so a body of another class throws ClassCastException.
     */
    private void bindBody(BaseViewHolder viewHolder, ChatMessage message) {
        if (message.getType().equals(MsgType.TEXT)) {
            TextMsgBody body = (TextMsgBody) message.getBody();
            viewHolder.setText(R.id.tv_message_content, body.getMessage());
        } else if (message.getType().equals(MsgType.IMAGE)) {
            ImageMsgBody body = (ImageMsgBody) message.getBody();
            // The local thumbnail is used when its path is non-empty and the file exists;
            // otherwise Glide loads thumbUrl. For example, a thumbPath whose file was deleted
            // falls back to the network address.
            if (!TextUtils.isEmpty(body.getThumbPath()) && new File(body.getThumbPath()).exists()) {
                Glide.with(mContext).load(body.getThumbPath()).into((ImageView) viewHolder.getView(R.id.iv_message_picture));
            } else {
                Glide.with(mContext).load(body.getThumbUrl()).into((ImageView) viewHolder.getView(R.id.iv_message_picture));
            }
        } else if (message.getType().equals(MsgType.VIDEO)) {
            // Video previews come from the body's extra string, which Glide loads into the picture
            // view that the image layouts supply for types 5 and 6.
            VideoMsgBody body = (VideoMsgBody) message.getBody();
            if (!new File(body.getExtra()).exists()) {
                Glide.with(mContext).load(body.getExtra()).into((ImageView) viewHolder.getView(R.id.iv_message_picture));
            }else {
                Glide.with(mContext).load(body.getExtra()).into((ImageView) viewHolder.getView(R.id.iv_message_picture));
            }
        } else if (message.getType().equals(MsgType.FILE)) {
            // 文件消息不显示预览
        } else if (message.getType().equals(MsgType.AUDIO)) {
            // 语音消息不显示预览
        }
    }
}
