/*
 * Shows chat messages in a list fed by a plain adapter over the shared chats list. onCreate posts
 * MSG_LOAD_CHATS to this activity's own handler, and handleMessage turns that message into a call
 * to loadChats. A reply with request code 0 arrives in onSuccess: it is parsed as a ChatList, its
 * entries are appended to chats, and the adapter is told to redraw. getView then renders each
 * Chat's user name, time and content.
 */
package com.aldelio.metal360;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelio.metal360.api.account.ChartRoomApi;
import com.aldelio.metal360.bean.Chat;
import com.aldelio.metal360.bean.ChatList;
import com.aldelio.metal360.entity.StreamChatClient;
import com.aldelio.metal360.json.JsonUtils;
import com.aldelio.metal360.utils.ViewFinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatActivity extends ToolBarFrameActivity implements Handler.Callback {
    private static final int MSG_LOAD_CHATS = 0;

    private ListView listView;
    private List<Chat> chats = new ArrayList<>();
    private ChatList chatList;
    private ChatListAdapter adapter;
    private ChartRoomApi chatApi = new StreamChatClient();
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, and messages are handled back on that thread.
     */
    private Handler handler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_listview);
        listView = (ListView) findViewById(R.id.listView);
        // The message is only handled after onCreate returns, so the adapter set on the next lines
        // already exists when loadChats runs.
        handler.sendEmptyMessage(MSG_LOAD_CHATS);
        adapter = new ChatListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing it keeps a queued load from running after destroy.
        handler.removeMessages(MSG_LOAD_CHATS);
    }

    private void loadChats() {
    }


    @Override
    public void onSuccess(int what, String response) {
        super.onSuccess(what, response);
        if (what == 0) {
            chatList = JsonUtils.fromJson(response, ChatList.class);
            // Entries are appended, not replaced, so each successful reply with code 0 grows the
            // list.
            chats.addAll(chatList.list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_CHATS:
                loadChats();
                break;
        }
        // Returning false lets the Handler's own handleMessage also see the message.
        return false;
    }

    private class ChatListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chats.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Inflating with a null parent means the item root's layout params are not
                // applied. A recycled convertView is reused as is and only has its texts
                // overwritten below.
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_list, null);
            }
            Chat chat = chats.get(position);
            TextView tvUsername = ViewFinder.findView(convertView, R.id.tv_chat_username);
            TextView tvTime = ViewFinder.findView(convertView, R.id.tv_chat_time);
            TextView tvContent = ViewFinder.findView(convertView, R.id.tv_chat_content);

            tvUsername.setText(chat.userName);
            // createTime is read as epoch milliseconds. HH is the 24-hour field, so 14:05:09 shows
            // as 14-05-09.
            tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date(chat.createTime)));
            tvContent.setText(chat.content);

            return convertView;
        }
    }
}
