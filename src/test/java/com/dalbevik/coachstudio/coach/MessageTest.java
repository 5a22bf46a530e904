/*
 * Covers the coach's social and messaging screens under Robolectric: the follow and fan lists, the
 * mixed message feed, chat through EMClient, push notices, and the share callback screens. Tests
 * insert rows straight into the test backend's tables, or go through its HTTP routes, and then
 * check what the screens show and what the tables hold after a tap. EMClient keeps its chat state
 * for the whole JVM, so every test starts signed out and ends with every conversation read and the
 * user signed out. RecyclerView rows are read only after the helpers measure and lay out the list,
 * because view holders exist only for laid-out positions.
 */
package com.dalbevik.coachstudio.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.dalbevik.coachstudio.AppTestBase;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.coach.activity.ChatActivity;
import com.dalbevik.coachstudio.coach.activity.CoachH5RegisterActivity;
import com.dalbevik.coachstudio.coach.activity.CoachMainActivity;
import com.dalbevik.coachstudio.coach.activity.DynamicDatailsActivity;
import com.dalbevik.coachstudio.coach.activity.MessageActivity;
import com.dalbevik.coachstudio.coach.activity.PersonalCenterActivity;
import com.dalbevik.coachstudio.coach.activity.PushActivity;
import com.dalbevik.coachstudio.coach.activity.PushMessageActivity;
import com.dalbevik.coachstudio.coach.activity.WBShareActivity;
import com.dalbevik.coachstudio.coach.activity.WXEntryActivity;
import com.dalbevik.coachstudio.easeui.utils.ChatHeadImageUtils;
import com.dalbevik.coachstudio.studio.utils.DbUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Proxy;

/** Follows, fans and messages; chat with its unread count; push notices; share callbacks. */
public class MessageTest extends AppTestBase {

    @Before
    public void chatSignedOut() {
        // Signing out first keeps a user left signed in by another test class from carrying into
        // this one.
        EMClient.getInstance().logout(true, null);
    }

    @After
    public void chatRead() {
        // the chat stand-in lives as long as the JVM: leave no unread message and no signed-in user behind
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            c.markAllMessagesAsRead();
        }
        // Signing out after marking messages read keeps the next test starting with no chat user.
        EMClient.getInstance().logout(true, null);
    }

    @Test
    public void followsAndFansAreListedAndFollowedFromTheLists() {
        // Follow rows link coaches by their coachId strings, so each party's coachId is read from
        // its row.
        Map<String, Object> me = signInCoach("13800138001", "abc123");
        Map<String, Object> a = coach("教练甲");
        a.put("autograph", "每天进步一点");
        Map<String, Object> b = coach("教练乙");
        // follow(x, y) stores x as a follower of y. The coach follows 甲, and 乙 follows the coach,
        // which gives one row in each list.
        follow(me, a, "2024-05-01 10:00:00");
        follow(b, me, "2024-05-02 10:00:00");

        // as the coach's own page opens them (its "关注" and "粉丝" counts; their addresses are the circle's)
        MessageActivity follows = start(MessageActivity.class, new Intent().putExtra("type", 2));
        assertEquals("关注", text(follows, R.id.tv_message_title));
        View row = row(follows, 0);
        assertEquals("教练甲", text(row, R.id.tv_message_name));
        assertEquals("每天进步一点", text(row, R.id.tv_message_content));
        // The toggle's drawable shows the state: attention_true for someone the coach follows,
        // attention_false for a fan not followed back.
        assertEquals(R.drawable.attention_true, shadowOf(((ImageView) row.findViewById(R.id.iv_message_guanzhu)).getDrawable()).getCreatedFromResId());
        // count() leaves out the footer row, so 1 means one person.
        assertEquals(1, count(follows));
        // unfollow from the list: the row goes and so does the backend's row
        row.findViewById(R.id.iv_message_guanzhu).performClick();
        await(() -> count(follows) == 0);
        // Unfollowing must delete the follow row in the backend itself, not just hide the row on
        // screen.
        assertNull(backend.findOne("follow", "followId", me.get("coachId"), "befollowId", a.get("coachId")));

        MessageActivity fans = start(MessageActivity.class, new Intent().putExtra("type", 1));
        assertEquals("粉丝", text(fans, R.id.tv_message_title));
        View fan = row(fans, 0);
        assertEquals("教练乙", text(fan, R.id.tv_message_name));
        assertEquals(R.drawable.attention_false, shadowOf(((ImageView) fan.findViewById(R.id.iv_message_guanzhu)).getDrawable()).getCreatedFromResId());
        // follow the fan back
        fan.findViewById(R.id.iv_message_guanzhu).performClick();
        await(() -> backend.findOne("follow", "followId", me.get("coachId"), "befollowId", b.get("coachId")) != null);
        // The row is fetched again because the list rebinds after the change, and the earlier view
        // may no longer show that position.
        await(() -> R.drawable.attention_true == shadowOf(((ImageView) row(fans, 0).findViewById(R.id.iv_message_guanzhu)).getDrawable()).getCreatedFromResId());
        // a row opens the person
        row(fans, 0).performClick();
        Intent opened = shadowOf(fans).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), opened.getComponent().getClassName());
        // The opened person is passed by coachId, with isMe false, since the fan is someone else.
        assertEquals(b.get("coachId"), opened.getStringExtra("beuserId"));
        assertFalse(opened.getBooleanExtra("isMe", true));
    }

    @Test
    public void followingTwiceOrUnfollowingAStrangerShowsTheBackendsMessage() {
        Map<String, Object> me = signInCoach("13800138001", "abc123");
        Map<String, Object> b = coach("教练乙");
        follow(b, me, "2024-05-02 10:00:00");
        MessageActivity fans = start(MessageActivity.class, new Intent().putExtra("type", 1));
        View fan = row(fans, 0);
        // meanwhile the coach followed the fan back from the circle: the list still shows "follow"
        follow(me, b, "2024-05-03 10:00:00");
        fan.findViewById(R.id.iv_message_guanzhu).performClick();
        awaitToast("已经关注过了");
        // Still only one row from the coach: the second follow was refused, not stored twice.
        assertEquals(1, backend.find("follow", "followId", me.get("coachId")).size());

        MessageActivity follows = start(MessageActivity.class, new Intent().putExtra("type", 2));
        View followed = row(follows, 0);
        // With the follow deleted directly, the unfollow tap finds no row. The list keeps the row
        // because the request failed.
        backend.delete("follow", "followId", me.get("coachId"));
        followed.findViewById(R.id.iv_message_guanzhu).performClick();
        awaitToast("还没有关注该用户");
        assertEquals(1, count(follows));
    }

    @Test
    public void longListsLoadTheNextPageOnTap() throws Exception {
        Map<String, Object> me = signInCoach("13800138001", "abc123");
        // Twelve fans, numbered 10 to 21, each followed at the second equal to its number. Newer
        // follows come first, so 粉丝21 heads the list and 粉丝10 ends it.
        for (int i = 10; i < 22; i++) {
            follow(coach("粉丝" + i), me, "2024-05-01 10:00:" + i);
        }
        MessageActivity fans = start(MessageActivity.class, new Intent().putExtra("type", 1));
        assertEquals("粉丝21", text(row(fans, 0), R.id.tv_message_name));
        // The first page holds ten rows, so the footer sits at adapter position 10.
        assertEquals(10, count(fans));
        View footer = footer(fans, 10);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // pulled down while the next page loads: that page's answer replaces nothing
        RecyclerView.Adapter<?> rows = ((RecyclerView) fans.findViewById(R.id.rv_message_content)).getAdapter();
        List<Integer> shown = new ArrayList<>();
        // Records the item count each time the adapter reports a full change, which is once per
        // handled answer.
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown.add(rows.getItemCount());
            }
        });
        footer.performClick();
        // The refresh starts while page two is still loading. Both answers are handled, and each
        // leaves 11 items, ten rows plus the footer, so page two's answer did not add rows to the
        // refreshed list.
        fans.onRefresh();
        await(() -> shown.size() == 2);
        assertEquals(List.of(11, 11), shown);
        // a load that fails (no network) asks for the same page the next time
        SwipeRefreshLayout srl = fans.findViewById(R.id.srl_message_refresh);
        // Proxy port 1 makes every request fail to connect, the way it would with no network.
        System.setProperty("http.proxyPort", "1");
        srl.setRefreshing(true);   // goes off when the answer has been handled
        footer(fans, 10).performClick();
        await(() -> !srl.isRefreshing());
        // Points the proxy back at the test backend so the next tap reaches it.
        Proxy.pointAt(backend);
        footer = footer(fans, 10);
        footer.performClick();
        // The retry asks for page two again and appends its last two fans: twelve rows, the
        // oldest, 粉丝10, last, and the footer hidden because no more remain.
        await(() -> count(fans) == 12);
        assertEquals("粉丝10", text(row(fans, 11), R.id.tv_message_name));
        assertEquals(View.GONE, footer(fans, 12).getVisibility());
    }

    @Test
    public void messagesListCommentsFollowsAndLikesAndOpenTheirDynamicOrPerson() throws Exception {
        Map<String, Object> me = signInCoach("13800138001", "abc123");
        Map<String, Object> a = coach("教练甲");
        Map<String, Object> b = coach("教练乙");
        Object mine = me.get("coachId");
        // dynamics and comments in the circle's shape; the likes through the circle's own address
        Map<String, Object> d1 = backend.insert("dynamic", Backend.row("userId", mine, "content", "今天练腿", "createDate", "2024-05-01 08:00:00"));
        Map<String, Object> d2 = backend.insert("dynamic", Backend.row("userId", a.get("coachId"), "content", "晨跑", "createDate", "2024-05-01 09:00:00"));
        // Of the two comments on d1, only the one by 甲 with status 2 shows in the feed below; the
        // coach's own reply with status 1 does not.
        backend.insert("comment", Backend.row("rowId", d1.get("id"), "userId", a.get("coachId"), "beuserId", b.get("coachId"), "content", "加油", "status", "2", "createDate", "2024-05-04 10:00:00"));
        backend.insert("comment", Backend.row("rowId", d1.get("id"), "userId", mine, "beuserId", a.get("coachId"), "content", "谢谢", "status", "1", "createDate", "2024-05-05 10:00:00"));
        // Only the like on the coach's own d1 and 乙's follow of the coach concern the coach. The
        // like on 甲's d2 and 甲 following 乙 must not show up in the feed.
        like(d1, b);
        like(d2, b);
        follow(b, me, "2024-05-03 10:00:00");
        follow(a, b, "2024-05-07 10:00:00");

        CoachMainActivity main = main();
        ((RadioButton) main.findViewById(R.id.c_mine)).performClick();
        // The mine tab is built on the main looper, so the looper is idled before its message row
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.ll_mine_message);
        MessageActivity messages = (MessageActivity) follow(main);
        ((RadioButton) messages.findViewById(R.id.rb_message_msg)).performClick();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.rv_message_content).getVisibility());
        // The like sorts first and carries today's date because it was made just now through the
        // HTTP route. The comment and the follow keep their fixed dates.
        assertEquals("教练乙为你点赞", text(row(messages, 0), R.id.tv_message_content));
        assertTrue(text(row(messages, 0), R.id.tv_message_date).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertEquals("教练甲评论了你", text(row(messages, 1), R.id.tv_message_content));
        assertEquals("2024-05-04 10:00:00", text(row(messages, 1), R.id.tv_message_date));
        assertEquals("教练乙关注了你", text(row(messages, 2), R.id.tv_message_content));
        assertEquals(3, count(messages));

        // A comment row opens the dynamic it was made on. It passes the dynamic's id as a string
        // and the commenter as beuserId.
        row(messages, 1).performClick();
        Intent dynamic = shadowOf(messages).getNextStartedActivity();
        assertEquals(DynamicDatailsActivity.class.getName(), dynamic.getComponent().getClassName());
        assertEquals(String.valueOf(d1.get("id")), dynamic.getStringExtra("rowId"));
        assertEquals(a.get("coachId"), dynamic.getStringExtra("beuserId"));
        // A like row opens the page of the person who liked.
        row(messages, 0).performClick();
        Intent person = shadowOf(messages).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(b.get("coachId"), person.getStringExtra("beuserId"));
    }

    @Test
    public void chatSendsTextListedWithTheSendersNick() {
        Map<String, Object> me = signInCoach("13800138001", "abc123");
        // Signing in also signs the chat in, with an id of "coachid" followed by the coach row's
        // id.
        assertEquals("coachid" + me.get("id"), EMClient.getInstance().getCurrentUser());
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("beuserId", "coachId_77"));
        // The partner arrives as "coachId_77" and is shown in the chat id form, "coachid77".
        assertEquals("coachid77", text(chat, R.id.chat_title));
        ListView list = chat.findViewById(R.id.chat_list);
        click(chat, R.id.chat_send);
        // An empty input sends nothing.
        assertEquals(0, list.getAdapter().getCount());
        type(chat, R.id.chat_input, "明天十点上课");
        click(chat, R.id.chat_send);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the sender's nick from the backend, not the chat id.
        assertEquals("教练8001", text(row, R.id.chat_row_nick));
        assertEquals("明天十点上课", text(row, R.id.chat_row_content));
        // The input is cleared after a send.
        assertEquals("", text(chat, R.id.chat_input));
        assertEquals("明天十点上课", ((EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("coachid77").getLastMessage().getBody()).getMessage());

        // the chats list holds the conversation and opens it again
        MessageActivity chats = start(MessageActivity.class, new Intent().putExtra("type", 4));
        View conversation = chatRow(chats, 0);
        assertEquals("明天十点上课", text(conversation, R.id.tv_message_content));
        conversation.performClick();
        assertEquals("coachid77", shadowOf(chats).getNextStartedActivity().getStringExtra("beuserId"));
    }

    @Test
    public void aReusedChatsRowShowsTheChatIdAndDefaultHeadOfAUserNotStored() {
        signInCoach("13800138001", "abc123");
        // as the circle stores a user it shows
        new DbUtils().setChatUser("coachid601", "http://a.example:9089/p/circle_banner_1.jpg", "王教练");
        arrive("coachid601", "王教练的消息");
        arrive("coachid602", "新教练的消息");
        MessageActivity chats = start(MessageActivity.class, new Intent().putExtra("type", 4));
        RecyclerView rv = chats.findViewById(R.id.rv_message_chat);
        // The adapter holds one item after the conversations, so both conversations are present
        // once the count passes two.
        await(() -> rv.getAdapter().getItemCount() > 2);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // One view holder is created and bound to each position in turn, the way a recycled row is
        // reused.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rv, adapter.getItemViewType(0));
        int known = -1, unknown = -1;
        // The last item is left out because it is not a conversation. The loop finds which
        // positions hold the two conversations.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            adapter.bindViewHolder(row, i);
            String content = text(row.itemView, R.id.tv_message_content);
            known = content.equals("王教练的消息") ? i : known;
            unknown = content.equals("新教练的消息") ? i : unknown;
        }
        // the row is bound to the stored user's conversation, then reused for the other one
        ImageView head = row.itemView.findViewById(R.id.iv_message_head);
        adapter.bindViewHolder(row, known);
        assertEquals("王教练", text(row.itemView, R.id.tv_message_name));
        // Waits until the stored head has replaced the default picture on the bound row.
        settle(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.info_head);
        // Rebinding the same holder to the user with nothing stored must reset both the name, to
        // the chat id, and the picture, to info_head, not keep the previous user's values.
        adapter.bindViewHolder(row, unknown);
        assertEquals("coachid602", text(row.itemView, R.id.tv_message_name));
        assertEquals(R.drawable.info_head, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void chatHeadsFinishLoadingWhenAUserHasNoStoredHead() {
        boolean[] done = {false};
        ChatHeadImageUtils heads = ChatHeadImageUtils.getInstance();
        heads.initUrl();
        heads.setHeadlistener(() -> done[0] = true);
        // Passes only if the listener fires when no head is stored for either id.
        heads.LoadDrawable("coachid603", "coachid604");   // neither user is stored
        await(() -> done[0]);
    }

    @Test
    public void arrivingMessagesShowUnreadOnTheTabsUntilRead() {
        signInCoach("13800138001", "abc123");
        CoachMainActivity main = main();
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_chat_num).getVisibility());
        // Two messages arrive from one sender, so the tab badge counts 2.
        arrive("coachid88", "你好");
        arrive("coachid88", "在吗");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_chat_num).getVisibility());
        assertEquals("2", text(main, R.id.tv_mine_chat_num));
        ((RadioButton) main.findViewById(R.id.c_mine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dot on the mine tab's message row shows while any chat is unread.
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_mine_message_point).getVisibility());

        click(main, R.id.ll_mine_message);
        MessageActivity chats = (MessageActivity) follow(main);
        View conversation = chatRow(chats, 0);
        assertEquals("在吗", text(conversation, R.id.tv_message_content));
        // The row shows the last message and that conversation's unread count.
        assertEquals("2", text(conversation, R.id.tv_message_num));
        // Opening the chat marks the conversation read. The tab badge, the dot and the row's count
        // all hide.
        conversation.performClick();
        ChatActivity chat = (ChatActivity) follow(chats);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = chat.findViewById(R.id.chat_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_chat_num).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_mine_message_point).getVisibility());
        assertEquals(View.GONE, chatRow(chats, 0).findViewById(R.id.tv_message_num).getVisibility());

        // one that arrives while the chat is open is listed there and read at once
        arrive("coachid88", "我到了");
        // Idling hands the arriving message to the open chat, which lists it and keeps the badge
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("我到了", text(list.getAdapter().getView(2, null, list), R.id.chat_row_content));
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_chat_num).getVisibility());
    }

    @Test
    public void aNoticeOpensTheNoticesOfItsSideAndItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // A received notice starts nothing. An opened one starts the notices screen chosen by its
        // text: the coach greeting gets APP_TYPE 4000, the studio review 4001, and text matching
        // neither starts nothing.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "教练您好，明天有课");
        assertNull(shadowOf(app).getNextStartedActivity());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "系统维护");
        assertNull(shadowOf(app).getNextStartedActivity());

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "教练您好，明天有课");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(4000, opened.getIntExtra("APP_TYPE", 0));
        PushActivity push = start(PushActivity.class, opened);
        PushMessageActivity notices = openNotices(push);
        ListView list = notices(notices, R.id.message_list);
        // Four adapter items for the two notices the toast counts. The notices sit at positions 1
        // and 2.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        awaitToast("共2条通知");
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("教练入驻须知", text(first, R.id.inform_title));
        assertEquals("2024-05-08 14:00", text(first, R.id.inform_time));
        assertEquals("课程提醒", text(list.getAdapter().getView(2, null, list), R.id.inform_title));
        // The notice with a page opens it in the H5 screen with the title "消息详情".
        list.performItemClick(first, 1, 0);
        CoachH5RegisterActivity page = (CoachH5RegisterActivity) follow(notices);
        assertEquals("消息详情", text(page, R.id.title));
        assertEquals("http://app.fitness.example:9089/appProject/ghcoachUserboot.htm",
                shadowOf((WebView) page.findViewById(R.id.h5_webview)).getLastLoadedUrl());
        // a notice without a page opens nothing
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        assertNull(shadowOf(notices).getNextStartedActivity());

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "您的工作室已通过审核");
        Intent studio = shadowOf(app).getNextStartedActivity();
        assertEquals(4001, studio.getIntExtra("APP_TYPE", 0));
        PushMessageActivity studioNotices = openNotices(start(PushActivity.class, studio));
        ListView studioList = notices(studioNotices, R.id.message_list);
        await(() -> studioList.getAdapter() != null && studioList.getAdapter().getCount() == 3);
        assertEquals("工作室审核", text(studioList.getAdapter().getView(1, null, studioList), R.id.inform_title));
        // pulled down, the notices load again
        PullToRefreshListView ptr = studioNotices.findViewById(R.id.message_list);
        settle(() -> studioList.getChildCount() > 1);
        // A drag built from raw actions: down (0) at y 40, moves (2) to y 70 and y 500, then up
        // (1) at y 500, ten ms apart. The pull is long enough to start a refresh.
        float[] ys = {40, 70, 500, 500};
        for (int i = 0; i < 4; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, i == 0 ? 0 : i == 3 ? 1 : 2, 100, ys[i], 0));
        }
        assertTrue(ptr.isRefreshing());
        // laid out while it refreshes: on a device the refresh header moves it down
        studioList.layout(0, 1, studioList.getWidth(), studioList.getHeight() + 1);
        settle(() -> !ptr.isRefreshing());
        // The refresh reloads the same three items.
        assertEquals(3, studioList.getAdapter().getCount());
    }

    @Test
    public void shareCallbacksStartOnTheShareStandIn() throws Exception {
        // Each share callback screen must be declared in the manifest and must finish at once when
        // started with a plain intent.
        for (Class<? extends Activity> type : new Class[] {WXEntryActivity.class, WBShareActivity.class}) {
            assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0));
            assertTrue(start(type).isFinishing());
        }
    }

    // ---- helpers ----

    private Map<String, Object> coach(String nick) {
        // The phone is "139" plus 10000000 plus the backend's next id. An id of 5, for example,
        // gives 13910000005.
        Map<String, Object> c = backend.insert("coach", Backend.row("mobilePhoneNo", "139" + (10000000 + backend.nextId()),
                "password", "x", "nickName", nick, "headImgPath", "upload/head.png"));
        // The coachId string form, which the follow rows, the comments and the list intents use.
        c.put("coachId", "coachId_" + c.get("id"));
        return c;
    }

    /** The coach likes the dynamic through the circle's address, as the like button does. */
    private void like(Map<String, Object> dynamic, Map<String, Object> who) throws Exception {
        // Goes through the HTTP route instead of inserting a row, so the backend records the like
        // as the like button would, with the current time.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port()
                + "/projectCircles/dynamicAction/userDianZan.html?rowId=" + dynamic.get("id") + "&userId=" + who.get("coachId")
                + "&beuserId=" + dynamic.get("userId")).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    private void follow(Map<String, Object> who, Map<String, Object> whom, String time) {
        // who follows whom; the time decides the list order, newest first.
        backend.insert("follow", Backend.row("followId", who.get("coachId"), "befollowId", whom.get("coachId"), "createTime", time));
    }

    private static void arrive(String from, String text) {
        // A received text message from the given chat id. deliver hands it to the chat manager, so
        // listeners fire and the unread counts rise.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().deliver(m);
    }

    /** The coach's main screen that signing in started. */
    private CoachMainActivity main() {
        // Drains every intent queued since sign-in and keeps the last, so earlier screens in the
        // sign-in chain are skipped.
        Intent last = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            last = i;
        }
        return start(CoachMainActivity.class, last);
    }

    private static void push(String action, String alert) {
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), action, alert);
        // Idled so whatever the delivered notice starts has been queued before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView notices(Activity a, int id) {
        // The PullToRefreshListView wraps an inner ListView, and its adapter holds the rows.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private PushMessageActivity openNotices(PushActivity push) {
        ListView list = notices(push, R.id.inform);
        // Position 1 is the first entry of the side's notice list, which opens the notices screen.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        return (PushMessageActivity) follow(push);
    }

    /** The row at the position of the shown list of messages (rv_message_content), laid out. */
    private static View row(MessageActivity a, int position) {
        // laidOut waits for more items than the position, so the row exists.
        return laidOut(a.findViewById(R.id.rv_message_content), position, position + 1);
    }

    private static View chatRow(MessageActivity a, int position) {
        return laidOut(a.findViewById(R.id.rv_message_chat), position, position + 1);
    }

    /** The "load more" row after the rows shown. */
    private static View footer(MessageActivity a, int rows) {
        // Asking for more items than rows means the footer after the shown rows has been added.
        return laidOut(a.findViewById(R.id.rv_message_content), rows, rows);
    }

    private static View laidOut(RecyclerView rv, int position, int rows) {
        // Waits until the adapter has more than the given number of items, then measures at
        // exactly 1080 by 8000 and lays out. Every needed position gets a view holder; a position
        // below that height would give null.
        await(() -> rv.getAdapter().getItemCount() > rows);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Rows of messages shown (the footer row left out). */
    private static int count(MessageActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idled first so pending list updates are counted, then one is taken off for the footer
        // row.
        return ((RecyclerView) a.findViewById(R.id.rv_message_content)).getAdapter().getItemCount() - 1;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
