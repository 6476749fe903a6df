/*
 * Runs a socket.io chat for one content item and mirrors it in a RecyclerView taken from the given
 * activity. The constructor binds the views, installs an empty adapter and connects the socket.
 * The server's welcome event triggers a join_channel request carrying the content id and auth
 * token. Incoming new_message payloads are parsed with Gson and appended unless they carry the
 * current user's id, while local messages are shown at once and then emitted. An is_finished event
 * hides the chat panel and tears the socket down, and socket callbacks reach the views only
 * through runOnUiThread.
 */
package com.ralsaro.journeyapp.Utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.ralsaro.journeyapp.Adapters.ChatRecyclerAdapter;
import com.ralsaro.journeyapp.Constants;
import com.ralsaro.journeyapp.Models.RequestModels.SocketModels.CommentModel;
import com.ralsaro.journeyapp.Models.RequestModels.SocketModels.CommentRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SocketModels.JoinChannelRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Views.ChatRecyclerView;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatHelperModel {
    Activity activity;
    UserModel user;
    View pnlChat;
    ChatRecyclerView recyclerView;
    ChatRecyclerAdapter adapterChat;
    LinearLayoutManager layoutManagerRecycler;
    private Socket mSocket;
    /**
     * Journey item id sent in the join_channel request.
     */
    private int contentId;
    /**
     * Set by the scroll listener when the last visible row is within five of the end; starts true.
     */
    boolean isRecyclerBottomReached = true;

    /**
     * Must be created after the activity's layout is set, since recyclerView and pnlChat are
     * looked up from it. The listener fields are initialized before this body runs, so
     * initializeSocket registers non-null handlers.
     */
    public ChatHelperModel(Activity activity, int content_id) {
        this.activity = activity;
        user = SaveLoadUtil.getUser(activity);
        contentId = content_id;

        recyclerView = activity.findViewById(R.id.recyclerView);
        pnlChat = activity.findViewById(R.id.pnlChat);
        layoutManagerRecycler = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManagerRecycler);
        adapterChat = new ChatRecyclerAdapter(activity, (ArrayList<CommentModel>)new ArrayList<CommentModel>());
        recyclerView.setAdapter(adapterChat);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager mLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisibleItems = mLayoutManager.findLastVisibleItemPosition();

                // Five rows of slack: with 20 items, a last visible position of 15 or more counts
                // as the bottom.
                boolean isBottomReached = (pastVisibleItems + 5) >= totalItemCount;
                if (totalItemCount > 0 && isBottomReached) {
                    //Is the recyclerview scrolled to the end (bottom) vertically?
                    isRecyclerBottomReached = true;
                } else {
                    isRecyclerBottomReached = false;
                }
            }
        });

        initializeSocket();
    }

    //Initialize socket
    private void initializeSocket() {
        try {
            // A malformed BASE_URL_CHAT makes IO.socket throw URISyntaxException; mSocket then
            // stays null, nothing connects, and onDestroy returns early.
            mSocket = IO.socket(Constants.BASE_URL_CHAT);
            mSocket.on("welcome", onSocketWelcome);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onSocketConnectError);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onSocketTimeoutError);
            mSocket.on(Socket.EVENT_CONNECT, onSocketConnect);
            mSocket.on(Socket.EVENT_DISCONNECT, onSocketDisconnect);
            mSocket.on("join_channel_error", onJoinChannelError);
            mSocket.on("ready", onJoinChannel);
            mSocket.on("new_message", onMessageReceived);
            mSocket.on("is_finished", onEventNotLive);
            // All handlers are registered before connect, so events sent right after the
            // connection is made reach them.
            mSocket.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public Emitter.Listener onSocketConnect = new Emitter.Listener()
    {
        @Override
        public void call(Object... args) {
            Log.d("Socket", "Socket Connected!");
        }
    };

    private Emitter.Listener onSocketConnectError = new Emitter.Listener()
    {
        @Override
        public void call(Object... args) {
            // Socket callbacks arrive off the main thread; the connect-error, timeout and
            // disconnect handlers post runnables with empty bodies, so they change no state.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                }
            });
        }
    };

    private Emitter.Listener onSocketTimeoutError = new Emitter.Listener()
    {
        @Override
        public void call(Object... args) {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                }
            });
        }
    };

    private Emitter.Listener onSocketDisconnect = new Emitter.Listener()
    {
        @Override
        public void call(Object... args) {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                }
            });
        }
    };

    private Emitter.Listener onSocketWelcome = new Emitter.Listener()
    {
        @Override
        public void call(Object... args) {
            // The welcome event is what starts the channel join; joinChannel runs on the UI thread
            // here.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    joinChannel();

                }
            });
        }
    };

    private Emitter.Listener onJoinChannelError = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                }
            });
        }
    };

    private Emitter.Listener onJoinChannel = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                }
            });
        }
    };

    private Emitter.Listener onMessageReceived = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    // The first argument is a JSONObject, which Gson maps onto CommentModel
                    // through its string form.
                    CommentModel commentModel = new Gson().fromJson(((JSONObject) args[0]).toString(), CommentModel.class);

                    // Messages whose id equals the current user's id are skipped; this user's own
                    // comments are already added locally by addComment.
                    if(commentModel.getId() != user.getUser_id())
                        addReceivedComment(commentModel);
                }
            });
        }
    };

    private Emitter.Listener onEventNotLive = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args) {
            // Called on the socket's thread; hideChat posts its work to the UI thread itself.
            hideChat();
        }
    };

    /**
     * Sends the content id and the user's auth token as join_channel; if converting the Gson
     * output to a JSONObject throws JSONException, the error is only printed and nothing is sent.
     */
    private void joinChannel() {
        JoinChannelRequestModel joinChannelRequestModel = new JoinChannelRequestModel();
        joinChannelRequestModel.setJourney_item_id(contentId);
        joinChannelRequestModel.setToken(user.getAuthToken());

        Gson gson = new Gson();

        JSONObject data;
        try {
            data = new JSONObject(gson.toJson(joinChannelRequestModel));
            mSocket.emit("join_channel", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the message text as send_message; on a JSONException the text is not sent,
     * although addComment has already shown it.
     */
    public void postComment(String comment) {
        try {
            CommentRequestModel commentRequestModel = new CommentRequestModel();
            commentRequestModel.setMessage(comment);

            Gson gson = new Gson();

            JSONObject data;

            data = new JSONObject(gson.toJson(commentRequestModel));
            mSocket.emit("send_message", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void finishEvent() {
        mSocket.emit("finish_event");
    }

    /**
     * Hides the chat panel on the UI thread and then tears the socket down; the null check covers
     * a layout without pnlChat.
     */
    public void hideChat() {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                if(pnlChat != null)
                    pnlChat.setVisibility(View.GONE);
                onDestroy();
            }
        });
    }

    /**
     * The item is added before the check, so isLastVisible counts it: with 10 rows seen to index
     * 9, the new row makes 11 and 9 >= 9 still scrolls down to it.
     */
    void addReceivedComment(CommentModel commentModel) {
        adapterChat.addItem(commentModel);

        //scroll to the last comment if user is in the bottom of list.
        if(isLastVisible())
            recyclerView.scrollToPosition(adapterChat.getItemCount() - 1);
    }

    /**
     * The user's own message is shown at once under their name and always scrolled into view
     * before it is sent.
     */
    public void addComment(String message) {
        CommentModel commentModel = new CommentModel();
        commentModel.setName(user.getName());
        commentModel.setMessage(message);
        adapterChat.addItem(commentModel);
        recyclerView.scrollToPosition(adapterChat.getItemCount() - 1);
        postComment(message);
    }

    /**
     * True when the last fully visible row is among the final two; with 11 items, positions 9 and
     * 10 qualify. When no row is fully visible the position is -1, which passes only for a list of
     * one item or none.
     */
    boolean isLastVisible() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int pos = layoutManager.findLastCompletelyVisibleItemPosition();
        int numItems = recyclerView.getAdapter().getItemCount();
        return (pos >= numItems - 2);
    }

    /**
     * Click handler that hides the soft keyboard for the clicked view.
     */
    View.OnClickListener Screen_Click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideSoftKeyboard(activity, v);
            }
        };
    }

    /**
     * Disconnects first, then removes each listener registered in initializeSocket, so no further
     * socket event reaches this object.
     */
    public void onDestroy() {
        if (mSocket == null)
            return;
        mSocket.disconnect();
        mSocket.off("welcome", onSocketWelcome);
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onSocketConnectError);
        mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onSocketTimeoutError);
        mSocket.off(Socket.EVENT_CONNECT, onSocketConnect);
        mSocket.off(Socket.EVENT_DISCONNECT, onSocketDisconnect);
        mSocket.off("join_channel_error", onJoinChannelError);
        mSocket.off("ready", onJoinChannel);
        mSocket.off("new_message", onMessageReceived);
        mSocket.off("is_finished", onEventNotLive);
    }

    public ChatRecyclerAdapter getAdapterChat() {
        return adapterChat;
    }

    public void setAdapterChat(ChatRecyclerAdapter adapterChat) {
        this.adapterChat = adapterChat;
    }
}
