/*
 * Parses the push payload passed as the "meta" JSON string and chooses one of four targets:
 * NotificationActivity for organization messages, LeaveStatusActivity for leave,
 * QucikLinksUiActivity for task, or ChatActivity for a conversation without an entity type. Each
 * target that is started also finishes the splash. isFinishing() then tells the fallback not to
 * schedule the delayed WelcomeActivity start. A process-wide uncaught-exception handler is
 * installed before the payload is parsed.
 */
package com.callario.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.callario.ui.activites.LeaveStatusActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.tallalin.R;
import com.tallalin.notification.MessageEvent;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.utils.MyExceptionHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen. With a "meta" extra it opens the screen the push payload names straight away.
 * Otherwise it waits three seconds and opens WelcomeActivity.
 */
public class SplashActivity extends AppCompatActivity {
    String roleKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        roleKey = SharedPrefHelper.getString(this, "roleID", "0");
        // Replaces the default handler for every thread, so uncaught exceptions from this point on
        // go to MyExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(SplashActivity.this));
        if (getIntent().hasExtra("meta")) {
            // hasExtra has just confirmed the extras, so getExtras() is not null here.
            String extras = getIntent().getExtras().getString("meta");
            Log.e("NOTIFICATION", "Key: " + extras);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(extras);
                // A chat payload may carry its conversationId without any entity.
                boolean hasentity = jsonObject.has("entity") || jsonObject.has("conversationId");
                if (hasentity) {
                    JSONObject entity = jsonObject.optJSONObject("entity");
                    // optJSONObject returns null when "entity" is missing or is not an object, so
                    // a payload carrying only conversationId takes the chat branch below.
                    boolean hastype = entity != null && entity.has("type");
                    if (hastype) {
                        String type = entity.getString("type");
                        String roleid = SharedPrefHelper.getString(SplashActivity.this, "userId", "");
                        // Each get call throws JSONException when its field is missing. That skips
                        // every branch and leads to the delayed WelcomeActivity start, so body,
                        // subject and title must be present for any branch to run.
                        JSONObject from = jsonObject.getJSONObject("from");
                        JSONObject role = from.getJSONObject("role");
                        String rolefromid = role.getString("id");
                        JSONObject profile = from.getJSONObject("profile");
                        String firstName = profile.getString("firstName");
                        String body = jsonObject.getString("body");
                        String subject = jsonObject.getString("subject");
                        String title = jsonObject.getString("title");
                        // An "organization" message opens announcements unless the sender's role
                        // id equals the stored "userId". A type other than the three handled here
                        // starts nothing from the payload.
                        if (type.equals("organization")) {
                            String conversationId = jsonObject.getString("conversationId");
                            // With stored userId "u1" and sender role id "u1", the code only logs,
                            // opens nothing and falls through to WelcomeActivity; any other id
                            // opens the announcements screen.
                            if (rolefromid.equals(roleid)) {
                                Log.e("roleId", "....YOU ARE ADMIN........");
                            } else {
                                Log.e("roleId", "...RECEIVED NOTIFICATION........");
                                Intent intent = new Intent(SplashActivity.this, NotificationActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("role_Id", rolefromid);
                                intent.putExtra("conversationId", conversationId);
                                intent.putExtra("firstName", firstName);
                                intent.putExtra("type", "announcement");
                                startActivity(intent);
                                finish();
                            }
                        } else if (type.equals("leave")) {

                            Intent intent = new Intent(SplashActivity.this, LeaveStatusActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("role_Id", rolefromid);
                            // The leave and task targets receive an empty conversationId because
                            // these branches do not read the payload's id.
                            intent.putExtra("conversationId", "");
                            intent.putExtra("firstName", firstName);
                            startActivity(intent);
                            finish();
                        } else if (type.equals("task")) {

                            Intent intent = new Intent(SplashActivity.this, QucikLinksUiActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("role_Id", rolefromid);
                            // The "task" extra tells the quick-links screen to open "home.tasks".
                            intent.putExtra("task", "home.tasks");
                            intent.putExtra("conversationId", "");
                            intent.putExtra("firstName", firstName);
                            startActivity(intent);
                            finish();
                        }
                    } else if (jsonObject.has("conversationId")) {
                        String conversationId = jsonObject.getString("conversationId");
                        JSONObject from = jsonObject.getJSONObject("from");
                        JSONObject role = from.getJSONObject("role");
                        String roleId = role.getString("id");
                        JSONObject profile = from.getJSONObject("profile");
                        String firstName = profile.getString("firstName");
                        String body = jsonObject.getString("body");
                        String url = "";
                        // The picture URL stays "" unless profile.pic.url exists, so ChatActivity
                        // always receives a "url" extra.
                        if (profile.has("pic")) {
                            JSONObject pic = profile.getJSONObject("pic");
                            boolean isUrl = pic.has("url");
                            if (isUrl) {
                                url = pic.getString("url");
                            }
                        }
                        // Posted to the default EventBus before ChatActivity starts, tagged
                        // "notification", so only subscribers already registered receive it.
                        EventBus.getDefault().post(new MessageEvent(conversationId, "notification"));
                        // Unlike the other targets, this intent sets no NEW_TASK flag.
                        Intent intent = new Intent(SplashActivity.this, ChatActivity.class);
                        intent.putExtra("role_Id", roleId);
                        intent.putExtra("conversationId", conversationId);
                        intent.putExtra("type", "chat");
                        intent.putExtra("firstName", firstName);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        finish();

                    }
                }
            } catch (JSONException e) {
                // A malformed payload only prints a stack trace; nothing was started, so
                // isFinishing() is false and the normal delay follows.
                e.printStackTrace();
            }
        }
        // A payload that opened no screen falls back to the normal start.
        if (!isFinishing()) {
            Log.e("NOTIFICATION", "else");

            // Posts moveNext to this thread's looper, to run 3000 ms later.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            moveNext();
                        }
                    }, 3000);
        }

    }

    private void moveNext() {
        // Finishing the splash keeps it off the back stack, so Back from WelcomeActivity does not
        // return here.
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }
}
