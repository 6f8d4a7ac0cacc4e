/*
 * Shows a message list that puts four server-counted system rows (collect, access, zan, exclusive)
 * above the user's chat conversations, and opens a matching screen when a row is tapped. Each
 * resume calls refresh(), which posts MSG_REFRESH to the handler. The handler calls loadData, and
 * loadData posts the server's JSON back as MSG_LOAD_COMPLETE. That branch clears conversationList,
 * lets updateData append the system rows, appends local chat conversations from
 * loadConversationList, and notifies the adapter. The VIP levels read in onActivityCreated decide
 * which screen a system row opens. conversationList is the same list object given to
 * MsgListAdapter, so changing it changes what the list shows.
 */
package com.hyphenate.chatuidemo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.MsgListAdapter;
import com.hyphenate.chatuidemo.controlview.AutoListView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.MyAccessActivity;
import com.hyphenate.chatuidemo.ui.MyCollectActivity;
import com.hyphenate.chatuidemo.ui.MyZanActivity;
import com.hyphenate.chatuidemo.ui.MyZhuanActivity;
import com.hyphenate.chatuidemo.ui.ShuiGuanActivity;
import com.hyphenate.chatuidemo.ui.ShuiLaiActivity;
import com.hyphenate.chatuidemo.ui.ShuiZanActivity;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.chatuidemo.utils.SimpleUserInfoManager;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMesg extends FragmentBase implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    /**
     * The handler switch matches on the literals 2 and 3, so these values must stay in step with
     * those case labels.
     */
    private static final int MSG_REFRESH = 2;
    private static final int MSG_LOAD_COMPLETE = 3;
    private EaseConversationListFragment.EaseConversationListItemClickListener listItemClickListener;
    /**
     * Holds MessageItem objects only, system rows first and chat rows after; the click handler
     * casts each adapter item to MessageItem.
     */
    protected List conversationList = new ArrayList<>();
    AutoListView mNearPeopleAutoListView;
    MsgListAdapter mMyMsgListAdapter = null;
    /**
     * Set when the connection drops because the user was removed or logged in on another device.
     */
    protected boolean isConflict;
    String username;
    int vip;
    int zvip;
    int rvip;
    /**
     * guanzhunum and zannum hold the collect and zan counts from the last updateData; guanzhunum
     * is passed to ShuiGuanActivity.
     */
    int guanzhunum, zannum, laifangnum;

    /**
     * A Handler built with no Looper argument binds to the thread that creates the fragment, so
     * both branches below run there.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached through refresh(); handles MSG_REFRESH.
                case 2:
                    // The list keeps its rows until a response with code 1 arrives.
                    loadData();
                    break;
                // Handles MSG_LOAD_COMPLETE, whose obj is the server response from loadData with
                // code 1.
                case 3:
                    mNearPeopleAutoListView.onRefreshComplete();
                    JSONObject jobj = (JSONObject) msg.obj;
                    // Clearing first keeps rows from doubling when loads repeat; the list is
                    // rebuilt in order as system rows, then chats newest first.
                    conversationList.clear();
                    updateData(jobj);
                    conversationList.addAll(loadConversationList());
                    mNearPeopleAutoListView.setResultSize(1);
                    mMyMsgListAdapter.notifyDataSetChanged();
                    break;

                // Messages 0 and 1 posted by connectionListener arrive here and change nothing.
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vip = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getVip();
        zvip = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getzVIP();
        rvip = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getrVIP();

        // The fallback to the saved "pvip" value applies only when all three live levels are zero,
        // and it sets vip alone.
        if (vip == 0 && rvip == 0 && zvip == 0){
            vip = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE).getInt("pvip", 0);
        }

        mNearPeopleAutoListView = (AutoListView) getView().findViewById(R.id.msg_listview);
        mNearPeopleAutoListView.setOnRefreshListener(this);
        mNearPeopleAutoListView.setOnLoadListener(this);
        // The adapter is handed conversationList itself, so later changes to that list appear
        // after notifyDataSetChanged.
        mMyMsgListAdapter = new MsgListAdapter(m_context, conversationList);
        mNearPeopleAutoListView.setAdapter(mMyMsgListAdapter);
        int i = conversationList.size() + 1;
        System.out.println("==================================================================" + i);
        mNearPeopleAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Header and footer rows carry string tags and are ignored; only other rows map to
                // data.
                if (view.getTag() != "HEADER" && !view.getTag().equals("HEADER") && view.getTag() != "FOOTER" && !view.getTag().equals("FOOTER")) {
                    // The code treats list position 0 as the header, so the adapter index is
                    // position minus one. For example, after a load, tapping position 1 opens
                    // index 0, the exclusive row.
                    MessageItem conversation = (MessageItem) mMyMsgListAdapter.getItem(position - 1);
                    if (conversation.mType == MessageItem.MASSAGE_CHAT) {
                        username = conversation.mEMConversation.getUserName();
                        SimpleUserInfoManager.SimpleUserInfo su = SimpleUserInfoManager.getInstance().getUserInfo(username);
                        // Opening a chat with the signed-in account is refused with a toast.
                        if (username.equals(EMClient.getInstance().getCurrentUser()))
                            Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                        else {
                            // start chat activity
                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                            intent.putExtra("userId", username);
                            // su comes from SimpleUserInfoManager for this user name, and its nick
                            // is passed along with the id.
                            intent.putExtra("nick", su.getNick());
                            startActivity(intent);
                        }

                    } else if (conversation.mType == MessageItem.MASSAGE_SYS) {
                        // mType 0 is the collect row. Users with no VIP level get ShuiGuanActivity
                        // with the collect count; any VIP level opens MyCollectActivity with no
                        // extras.
                        if (conversation.mSysMessage.mType == 0) {
                            if (vip == 0 && zvip == 0 && rvip == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("guanzhunum", guanzhunum);
                                intent.setClass(getActivity(), ShuiGuanActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MyCollectActivity.class);
                                startActivity(intent);
                            }
                        } else if (conversation.mSysMessage.mType == 1) {

                            // The access row passes today's count to either screen; the VIP check
                            // only selects which screen opens.
                            if (vip == 0 && zvip == 0 && rvip == 0) {
                                Intent intent = new Intent(getActivity(), ShuiLaiActivity.class);
                                intent.putExtra("todayCount", conversation.mSysMessage.mCountNumber);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MyAccessActivity.class);
                                intent.putExtra("todayCount", conversation.mSysMessage.mCountNumber);
                                startActivity(intent);
                            }

                        } else if (conversation.mSysMessage.mType == 2) {
                            if (vip == 0 && zvip == 0 && rvip == 0) {
                                Intent intent = new Intent(getActivity(), ShuiZanActivity.class);
                                intent.putExtra("todayCount", conversation.mSysMessage.mCountNumber);
                                startActivity(intent);
                            } else {

                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MyZanActivity.class);
                                intent.putExtra("todayCount", conversation.mSysMessage.mCountNumber);
                                startActivity(intent);
                            }
                        } else if (conversation.mSysMessage.mType == 3) {

                            // The exclusive row opens MyZhuanActivity for every user, whatever the
                            // VIP levels.
                            Intent intent = new Intent(getActivity(), MyZhuanActivity.class);
                            intent.putExtra("todayCount", conversation.mSysMessage.mCountNumber);
                            startActivity(intent);
                        }

                    }
                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Both list callbacks only end the list's loading state. New data comes only through refresh()
     * and loadData.
     */
    @Override
    public void onLoad() {
        mNearPeopleAutoListView.onLoadComplete();
    }

    @Override
    public void onRefresh() {
        mNearPeopleAutoListView.onRefreshComplete();
    }

    public void initData() {
        // Adds local conversations and registers connectionListener; onDestroy removes that
        // listener.
        setUpView();
    }

    /**
     * One system row. lastTime orders the rows, mCountNumber is the count passed to the opened
     * screen, and mTime stays null when the server sends the "1970-01-01 08:00" value.
     */
    public class SysMessage {
        public static final int SYS_MESSAGE_COLLECT = 0;
        public static final int SYS_MESSAGE_ACCESS = 1;
        public static final int SYS_MESSAGE_ZAN = 2;
        public static final int SYS_MESSAGE_ZHUAN = 3;
        public String mTime;
        public int mType = 0;
        public int mTodayCountNumber;
        public int mCountNumber = 0;
        public long lastTime = 0;
    }

    /**
     * One list row. It is either a chat (mEMConversation set) or a system row (mSysMessage set),
     * chosen by mType.
     */
    public class MessageItem {
        public static final int MASSAGE_CHAT = 0;
        public static final int MASSAGE_SYS = 1;
        public int mType = 0;
        public SysMessage mSysMessage = null;
        public EMConversation mEMConversation = null;
    }

    /**
     * Builds the four system rows from optional JSON objects. An absent key gives that row no
     * count and no time. Rows are added to conversationList only after all parsing, so a
     * JSONException leaves the list unchanged.
     */
    public void updateData(JSONObject jsonObj) {
        try {
            // org.json's getJSONObject throws rather than returning null, so each of the four
            // items below always gets a SysMessage. The sort depends on that, since it reads
            // mSysMessage from every item.
            JSONObject recentZan = new JSONObject();
            if (jsonObj.has("recentZan")) {
                recentZan = jsonObj.getJSONObject("recentZan");
            }

            MessageItem collectItem = new MessageItem();
            MessageItem accessItem = new MessageItem();
            MessageItem zanItem = new MessageItem();
            MessageItem exclusiveItem = new MessageItem();

            List<MessageItem> messageItems = new ArrayList<FragmentMesg.MessageItem>();
            if (recentZan != null) {
                zanItem.mSysMessage = new SysMessage();
                zanItem.mSysMessage.mType = SysMessage.SYS_MESSAGE_ZAN;
                // A missing todayCount or timeStamp counts as 0, so a row with no timeStamp sorts
                // last among the three sorted rows.
                zanItem.mSysMessage.mCountNumber = (recentZan.has("todayCount") ? recentZan.getInt("todayCount") : 0);
                zannum = zanItem.mSysMessage.mCountNumber;
                String time = (recentZan.has("time") ? recentZan.getString("time") : "");
                zanItem.mSysMessage.lastTime = (recentZan.has("timeStamp") ? recentZan.getLong("timeStamp") : 0);
                // A missing time gives "", which is not the sentinel, so mTime becomes "" rather
                // than staying null.
                if (!time.equals("1970-01-01 08:00"))
                    zanItem.mSysMessage.mTime = time;
                zanItem.mType = MessageItem.MASSAGE_SYS;
            }

            JSONObject recentAccess = new JSONObject();
            if (jsonObj.has("recentAccess")) {
                recentAccess = jsonObj.getJSONObject("recentAccess");
            }
            if (recentAccess != null) {
                accessItem.mSysMessage = new SysMessage();
                accessItem.mSysMessage.mType = SysMessage.SYS_MESSAGE_ACCESS;
                accessItem.mSysMessage.mCountNumber = (recentAccess.has("todayCount") ? recentAccess.getInt("todayCount") : 0);
                String time = (recentAccess.has("time") ? recentAccess.getString("time") : "");
                accessItem.mSysMessage.lastTime = (recentAccess.has("timeStamp") ? recentAccess.getLong("timeStamp") : 0);
                if (!time.equals("1970-01-01 08:00"))
                    accessItem.mSysMessage.mTime = time;
                accessItem.mType = MessageItem.MASSAGE_SYS;
            }

            JSONObject recentCollect = new JSONObject();
            if (jsonObj.has("recentCollect")) {
                recentCollect = jsonObj.getJSONObject("recentCollect");
            }
            if (recentCollect != null) {
                collectItem.mSysMessage = new SysMessage();
                collectItem.mSysMessage.mType = SysMessage.SYS_MESSAGE_COLLECT;
                collectItem.mSysMessage.mCountNumber = (recentCollect.has("todayCount") ? recentCollect.getInt("todayCount") : 0);
                guanzhunum = collectItem.mSysMessage.mCountNumber;
                String time = (recentCollect.has("time") ? recentCollect.getString("time") : "");
                collectItem.mSysMessage.lastTime = (recentCollect.has("timeStamp") ? recentCollect.getLong("timeStamp") : 0);
                if (!time.equals("1970-01-01 08:00"))
                    collectItem.mSysMessage.mTime = time;
                collectItem.mType = MessageItem.MASSAGE_SYS;
            }

            JSONObject recentExclusive = new JSONObject();
            if (jsonObj.has("recentExclusive")) {
                recentExclusive = jsonObj.getJSONObject("recentExclusive");
            }
            if (recentExclusive != null) {
                exclusiveItem.mSysMessage = new SysMessage();
                exclusiveItem.mSysMessage.mType = SysMessage.SYS_MESSAGE_ZHUAN;
                exclusiveItem.mSysMessage.mCountNumber = (recentExclusive.has("todayCount") ? recentExclusive.getInt("todayCount") : 0);
                String time = (recentExclusive.has("time") ? recentExclusive.getString("time") : "");
                exclusiveItem.mSysMessage.lastTime = (recentExclusive.has("timeStamp") ? recentExclusive.getLong("timeStamp") : 0);
                if (!time.equals("1970-01-01 08:00"))
                    exclusiveItem.mSysMessage.mTime = time;
                exclusiveItem.mType = MessageItem.MASSAGE_SYS;
            }
            messageItems.add(collectItem);
            messageItems.add(accessItem);
            messageItems.add(zanItem);
            messageItems.add(exclusiveItem);

            // bubble sort by lastTime, newest first; the last item is left in place
            for (int i = 0; i < messageItems.size() - 1; i++) {
                // The bound size - 2 compares only pairs (0,1) and (1,2), so index 3, the
                // exclusive item, is never moved. For example, lastTimes 5, 9, 7 at indexes 0 to 2
                // become 9, 7, 5 after the passes.
                for (int j = 0; j < messageItems.size() - 1 - 1; j++)
                    // 内层：交换数据
                    if (messageItems.get(j).mSysMessage.lastTime < messageItems.get(j + 1).mSysMessage.lastTime) {
                        // 交换
                        MessageItem m = messageItems.get(j);
                        messageItems.set(j, messageItems.get(j + 1));
                        messageItems.set(j + 1, m);
                    }
            }

            // The exclusive row always comes first, whatever its lastTime.
            conversationList.add(exclusiveItem);

            // The loop stops before index 3, where the exclusive item still sits, and the type
            // check would also skip it. So it is added only once.
            for (int h = 0; h < messageItems.size() - 1; h++) {
                if (messageItems.get(h).mSysMessage.mType != SysMessage.SYS_MESSAGE_ZHUAN)
                    conversationList.add(messageItems.get(h));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current user's name as "usertel" to the recent-message URL; the answer comes back
     * through the callback.
     */
    public void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());

        final LoadDataFromServer registerTask = new LoadDataFromServer(m_context,
                Constant.URL_Get_Recent_Msg, map);
        registerTask.getData(new LoadDataFromServer.DataCallBack() {
            @SuppressLint("ShowToast")
            @Override
            public void onDataCallBack(JSONObject data) {
                try {
                    // A null response or one with no "code" field shows a format-error toast and
                    // leaves the list as it is.
                    if (data == null || (!data.has("code"))) {
                        Toast.makeText(m_context, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();

                        return;
                    }

                    // Code 1 is the only success path. Sending the data through the handler runs
                    // the list rebuild on the handler's thread.
                    if (1 == data.getInt("code")) {
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_LOAD_COMPLETE;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    } else if (0 == data.getInt("code")) {
                        if (data.has("error")) {
                            String error = data.getString("error");
                            Toast.makeText(m_context, error, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(m_context, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(m_context, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(m_context, "数据解析错误...", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refresh() {
        // The pending-message check folds repeated calls into one load. For example, two refresh
        // calls before the handler runs send a single MSG_REFRESH.
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * load conversation list
     */
    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The map is walked while its lock is held, so iteration lines up with any other code that
        // also locks the map.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are left out, so getLastMessage is only called on
                // conversations that hold at least one message.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            // If the sort throws, the error is printed and the rows keep the map's iteration
            // order.
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List list = new ArrayList<>();

        for (Pair<Long, EMConversation> sortItem : sortList) {
            MessageItem MessageItem = new MessageItem();
            MessageItem.mEMConversation = sortItem.second;
            MessageItem.mType = MessageItem.MASSAGE_CHAT;
            list.add(MessageItem);
        }

        return list;
    }

    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first. For example, last-message times 100 and 200 put the 200 pair ahead.
        // Comparing instead of subtracting keeps large long gaps from wrapping around in an int.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    protected void setUpView() {
        // Adds the local chats without clearing the list first, and without notifying the adapter.
        conversationList.addAll(loadConversationList());

        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // These two errors only set isConflict. Any other disconnect code posts message 0 to
            // the handler.
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                isConflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added by setUpView, so the SDK stops posting to this fragment's
        // handler.
        EMClient.getInstance().removeConnectionListener(connectionListener);

    }

}
