/*
 * Runs the app's main screen: a toolbar, a side drawer whose entries come from a tenant data
 * request, and a frame that shows one fragment at a time. onCreate reads login details from shared
 * preferences, wires the toolbar and header, starts the tenant request and shows the home
 * fragment. When the tenant reply reaches onGetTenantsData, setDrawer fills the drawer and maps
 * each tapped entry's code to a fragment, a web page or the logout prompt. The users dialog
 * fetches students or employees by loginType and posts the reply on EventBus to this activity's
 * own subscribers, which build a searchable list that opens a chat.
 */
package com.callario.drawer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.ChatActivity;
import com.callario.activities.CommonWebLinks;
import com.callario.activities.EditProfileActivity;
import com.callario.activities.NotificationActivity;
import com.callario.ui.activites.EditEmployeeProfileActivity;
import com.tallalin.batchmate.adapter.StudentDataAdapter;
import com.callario.drawer.adapter.DrawerListAdapter;
import com.callario.fragments.HomeFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tallalin.R;
import com.tallalin.ams.model.SingleEmployeeDataModel;
import com.tallalin.auth.service.GetSendItUser;
import com.tallalin.batchmate.StudentDataHandler;
import com.tallalin.batchmate.model.SingleStudentDataModel;
import com.tallalin.batchmate.model.StudentDataModel;
import com.tallalin.batchmate.service.StudentDataService;
import com.tallalin.directory.MyTeamHandler;
import com.tallalin.directory.adapter.MyTeamAdapter;
import com.tallalin.directory.model.TeamModel;
import com.tallalin.directory.service.TeamService;
import com.tallalin.edu.idcard_buspass.fragment.BusPassFragment;
import com.tallalin.edu.idcard_buspass.fragment.IdCardFragment;
import com.tallalin.edu.libaraybookstatus.fragment.LibraryBookStatusFragment;
import com.tallalin.edu.mylibaraystatus.fragment.MyLibraryStatusFragment;
import com.tallalin.edu.route_summary.fragment.RouteSummaryFragment;
import com.tallalin.gateway.TasksFragment;
import com.tallalin.leavestatus.LeaveStatusFragment;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendit.fragments.ConversationsFragment;
import com.tallalin.sendnotification.fragment.SendNotificationFragment;
import com.tallalin.tenant.GetTenantDataHandler;
import com.tallalin.tenant.model.GetRolesModel;
import com.tallalin.tenant.model.GetTenantsDataModel;
import com.tallalin.tenant.service.GetTenantsDataService;
import com.tallalin.utils.RecyclerView.MyDividerItemDecoration;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawerActivity extends AppCompatActivity implements GetTenantDataHandler {

    /**
     * The users dialog built by dialogUsers; the EventBus subscribers and the chat click handlers
     * reach its views through this field, and dialogUsers assigns it before any list request
     * starts.
     */
    Dialog dialog;

    private ListView lv_drawer;
    private DrawerListAdapter drawerListAdapter;
    /**
     * Static, so one value is shared by every instance and outlives the activity; onCreate reloads
     * it from shared preferences each time.
     */
    public static String RollKey;
    /**
     * init sets this to the application context rather than to the activity, so the static
     * reference does not keep a destroyed activity alive.
     */
    public static Context context;
    TextView username;
    ImageView imageView;
    Toolbar toolbar;
    TextView tvTitle;
    private ProgressBar progressBar;
    private TextView tvError;
    LinearLayout headerView;
    /**
     * Only the conversation screen shows btnUsers and hides btnNotification; every other fragment
     * entry in onNavigationItemSelected does the reverse.
     */
    public ImageView btnUsers, btnNotification;

    String firstName;
    String lastName;

    /**
     * onCreate replaces this with the list stored under "USER_PERMISSION", so the empty list only
     * holds before that.
     */
    List<String> permission = new ArrayList<>();
    String stuName;
    /**
     * "student" and "employee" select the profile screen in the header click. With any other
     * value, a header tap does nothing and the users dialog falls back to employees.
     */
    String loginType;
    /**
     * Kept as a field because the list click handler in onTeamEvent reuses this same service to
     * fetch the chosen employee.
     */
    private TeamService teamService;
    /**
     * Kept as a field for the same reason: onStudentEvent's click handler reuses it to fetch the
     * chosen student.
     */
    private StudentDataService studentDataService;

    /**
     * Preferences are read before init, because init uses stuName and the header click reads
     * loginType. init must also run before the tenant reply is handled, since setDrawer uses
     * toolbar and lv_drawer, which init assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        imageView = findViewById(R.id.imageView);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity. Any "data" broadcast in that window reaches conversationsReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(conversationsReceiver, new IntentFilter("data"));
        //permissions
        permission = SharedPrefHelper.getArrayList(DrawerActivity.this, "USER_PERMISSION");
        loginType = SharedPrefHelper.getString(DrawerActivity.this, "loginType", "");
        RollKey = SharedPrefHelper.getString(DrawerActivity.this, RollKey, "");
        firstName = SharedPrefHelper.getString(getApplicationContext(), "firstName", "");
        lastName = SharedPrefHelper.getString(getApplicationContext(), "lastName", "");
        stuName = SharedPrefHelper.getString(getApplicationContext(), "stuFirstName", "");

        // The home fragment fills the frame at once, while the drawer entries are still loading.
        init();
        getTenantData();
        initDrawer(new HomeFragment());

    }


    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        btnNotification = toolbar.findViewById(R.id.btnNotification);
        // An alpha of 0 out of 255 makes the toolbar's background drawable fully transparent; the
        // title and icons stay visible.
        toolbar.getBackground().setAlpha(0);
        context = getApplicationContext();
        toolbar.setNavigationIcon(R.drawable.noun_menu);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#B4B4B4"));
        // Clearing the action bar title leaves toolbar_title as the only title text shown.
        getSupportActionBar().setTitle(null);
        lv_drawer = findViewById(R.id.lv_drawer);
        tvTitle = toolbar.findViewById(R.id.toolbar_title);
        username = findViewById(R.id.username);
        btnNotification = findViewById(R.id.btnNotification);

        // Capitalises the first letter and lowercases the rest, so "aNNa" becomes "Anna". A sign-up
        // stores no name, so the header then stays empty.
        if (!stuName.isEmpty())
            username.setText(stuName.substring(0, 1).toUpperCase() + stuName.substring(1).toLowerCase());

        headerView = findViewById(R.id.header);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "student" login opens profile editing, an "employee" login the employee profile.
                if (loginType.equals("student")) {
                    startActivity(new Intent(DrawerActivity.this, EditProfileActivity.class));
                } else if (loginType.equals("employee")) {
                    startActivity(new Intent(DrawerActivity.this, EditEmployeeProfileActivity.class));
                }
            }
        });
        btnNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DrawerActivity.this, NotificationActivity.class));
            }
        });
        // Each tap builds a new dialog and starts a new list request.
        btnUsers = findViewById(R.id.btnUsers);
        btnUsers.setOnClickListener(view -> dialogUsers());
    }


    /**
     * The listener is attached right after the request starts; the reply comes back through
     * onGetTenantsData because this activity implements GetTenantDataHandler.
     */
    private void getTenantData() {

        GetTenantsDataService getTenantsDataService = new GetTenantsDataService(DrawerActivity.this);
        getTenantsDataService.getTenantsData();
        getTenantsDataService.setClickListener(this);
    }

    @Override
    public void onGetTenantsData(GetTenantsDataModel getTenantsDataModel) {
        // The items list goes to setDrawer as is: its order becomes the drawer order, and the
        // click listener indexes it by row position.
        setDrawer(getTenantsDataModel.getData().getItems());
    }

    /**
     * Roles replies are ignored on this screen.
     */
    @Override
    public void onGetRolesData(GetRolesModel getRolesModel) {

    }


    /**
     * The first toggle is synced so the toolbar reflects the drawer's open or closed state. The
     * second toggle adds the header refresh that runs each time the drawer opens.
     */
    private void setDrawer(List<GetTenantsDataModel.Item> items) {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle menuToggle = new ActionBarDrawerToggle(DrawerActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(menuToggle);
        menuToggle.syncState();
        // syncState puts the toggle's own indicator on the toolbar, so the custom menu icon is set
        // again afterwards.
        toolbar.setNavigationIcon(R.drawable.noun_menu);
        toolbar.setTitle("");


        drawerListAdapter = new DrawerListAdapter(DrawerActivity.this, items);
        lv_drawer.setAdapter(drawerListAdapter);

        lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // i is the row position and is used directly as an index into items. This only
                // works while the adapter shows one row per item, in the same order.
                onNavigationItemSelected(items.get(i).getCode(), items.get(i).getUrl(), drawerLayout);
            }
        });
        // The two zero arguments are the open and close description string ids; this toggle only
        // hooks the open and close events.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, 0, 0) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The picture URL is read again on every open, so a picture saved after start-up
                // shows the next time the drawer opens. An empty value means there is no picture,
                // and the default image is used.
                String studentPic = SharedPrefHelper.getString(getApplicationContext(), "studentPic", "");
                if (!"".equals(studentPic)) {
                    loadStudentPic(studentPic);
                    // The name is refreshed only in the picture branch; with no picture, the
                    // header keeps the text init set.
                    if (!stuName.isEmpty())
                        username.setText(stuName.substring(0, 1).toUpperCase() + stuName.substring(1).toLowerCase());
                } else {
                    imageView.setImageResource(R.drawable.defaultuser);
                }

            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

    }


    /**
     * Keys are compared ignoring case, so "Home" and "HOME" both match. Each fragment branch sets
     * button visibility and title, then replaces the frame. "home.about" opens a web page and
     * keeps the current fragment, and "logout" only shows the confirmation. An unknown key changes
     * nothing, and the drawer is closed in every case.
     */
    private void onNavigationItemSelected(String key, String webLink, DrawerLayout drawerLayout) {
        toolbar.setNavigationIcon(R.drawable.noun_menu);
        if (key.equalsIgnoreCase("home")) {
            btnNotification.setVisibility(View.VISIBLE);
            btnUsers.setVisibility(View.GONE);
            HomeFragment fragment = new HomeFragment();
            // Only the home title comes from a string resource; the other titles are literal text.
            tvTitle.setText(getString(R.string.menu_home));
            initDrawer(fragment);
        } else if (key.equalsIgnoreCase("library_book_status")) {
            btnNotification.setVisibility(View.VISIBLE);
            btnUsers.setVisibility(View.GONE);
            LibraryBookStatusFragment fragment = new LibraryBookStatusFragment();
            tvTitle.setText("Book Search");
            initDrawer(fragment);
        } else if (key.equalsIgnoreCase("id_card")) {
            btnNotification.setVisibility(View.VISIBLE);
            btnUsers.setVisibility(View.GONE);
            IdCardFragment fragment = new IdCardFragment();
            tvTitle.setText("Id Card");
            initDrawer(fragment);
        } else if (key.equalsIgnoreCase("bus_pass")) {
            btnNotification.setVisibility(View.VISIBLE);
            btnUsers.setVisibility(View.GONE);
            BusPassFragment fragment = new BusPassFragment();
            tvTitle.setText("Bus Pass");
            initDrawer(fragment);
        } else if (key.equalsIgnoreCase("my_library_status")) {
            btnNotification.setVisibility(View.VISIBLE);
            btnUsers.setVisibility(View.GONE);
            MyLibraryStatusFragment fragment = new MyLibraryStatusFragment();
            tvTitle.setText("Books Issued");
            initDrawer(fragment);
        } else if (key.equalsIgnoreCase("route_summary")) {
            btnNotification.setVisibility(View.VISIBLE);
            btnUsers.setVisibility(View.GONE);
            RouteSummaryFragment fragment = new RouteSummaryFragment();
            tvTitle.setText("Route Summary");
            initDrawer(fragment);
        } else if (key.equalsIgnoreCase("announcement")) {
            btnNotification.setVisibility(View.VISIBLE);
            btnUsers.setVisibility(View.GONE);
            SendNotificationFragment fragment = new SendNotificationFragment();
            tvTitle.setText("Announcement");
            initDrawer(fragment);
        } else if (key.equalsIgnoreCase("leave_status")) {
            btnNotification.setVisibility(View.VISIBLE);
            btnUsers.setVisibility(View.GONE);
            LeaveStatusFragment fragment = new LeaveStatusFragment();
            tvTitle.setText("Leave Status");
            initDrawer(fragment);
        } else if (key.equalsIgnoreCase("approval")) {
            btnNotification.setVisibility(View.VISIBLE);
            btnUsers.setVisibility(View.GONE);
            TasksFragment fragment = new TasksFragment();
            tvTitle.setText("Approval");
            initDrawer(fragment);
        } else if (key.equalsIgnoreCase("conversation")) {
            btnNotification.setVisibility(View.GONE);
            btnUsers.setVisibility(View.VISIBLE);
            // Stored in the field so conversationsReceiver can reach it. Other branches leave the
            // field pointing at the old instance, which is why the receiver also checks isAdded.
            conversationsFragment = new ConversationsFragment();
            tvTitle.setText("Conversation");
            initDrawer(conversationsFragment);
        } else if (key.equalsIgnoreCase("home.about")) {
            btnNotification.setVisibility(View.VISIBLE);
            btnUsers.setVisibility(View.GONE);
            // The URL from the tapped item travels in the "weblink" extra; the web page opens as a
            // separate activity on top of this one.
            Intent intent = new Intent(DrawerActivity.this, CommonWebLinks.class);
            intent.putExtra("weblink", webLink);
            startActivity(intent);
        } else if (key.equalsIgnoreCase("logout")) {
            showLogoutPopup();
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * replace removes whatever fragment is in homeFrame and adds the new one. The transaction is
     * not added to the back stack, so Back leaves the activity instead of returning to the
     * previous screen. commit schedules the change rather than applying it at once.
     */
    public void initDrawer(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.homeFrame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Picasso shows the default user image while loading and on failure, so the empty callbacks
     * need no handling of their own.
     */
    private void loadStudentPic(String studentPic) {
        Picasso.with(this)
                .load(studentPic)
                .placeholder(R.drawable.defaultuser)
                .error(R.drawable.defaultuser)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * Only the positive button calls logout. Cancel passes a null listener, so it just closes the
     * dialog.
     */
    public void showLogoutPopup() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(DrawerActivity.this);
        builder.setMessage("Are you sure?")
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        logout();
                    }
                })
                .setNegativeButton("Cancel", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Both topic unsubscribes and the GetSendItUser request start at once; the request does not
     * wait for the unsubscribes to finish. Only successes are logged, so a failed unsubscribe
     * leaves no trace here.
     */
    private void logout() {

        FirebaseMessaging.getInstance().unsubscribeFromTopic("tenant.aqua")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.e("FirebaseMessaging", "tenant.aqua");
                    }
                });
        FirebaseMessaging.getInstance().unsubscribeFromTopic("organization-gku")
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.e("FirebaseMessaging", "organization-gku");
                    }
                });

        GetSendItUser getSendItUser = new GetSendItUser(this);
        getSendItUser.getSendItUser();
    }


    /**
     * The dialog cannot be cancelled, so Back and outside taps leave it open. Only the close icon
     * or a chosen chat dismisses it, and each dismissal unregisters this activity from EventBus.
     */
    private void dialogUsers() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_users_list);
        // Full screen width, with the height following the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.ivCloseDialog).setOnClickListener(view -> dialog.dismiss());
        // The lists arrive through EventBus while the dialog is open.
        EventBus.getDefault().register(this);
        dialog.setOnDismissListener(d -> EventBus.getDefault().unregister(this));

        // These fields now point into the new dialog, and the service callbacks below hide this
        // progress bar.
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        tvError = (TextView) dialog.findViewById(R.id.tvError);
        progressBar.setVisibility(View.VISIBLE);

        dialog.show();

        // A student login lists students, any other login employees.
        if (loginType.equals("student")) {
            callStudentDataService();
        } else {
            callEmployeeDataService();
        }
    }


    /**
     * On success the progress bar is hidden and the model is posted, so onStudentEvent builds the
     * list on the main thread. On failure only the progress bar is hidden, and the list stays
     * empty. Single-student replies are handled by the listener that onStudentEvent installs
     * later.
     */
    private void callStudentDataService() {
        studentDataService = new StudentDataService(this);
        studentDataService.getStudentDataService();
        studentDataService.setClickListener(new StudentDataHandler() {
            @Override
            public void onStudent(StudentDataModel studentDataModel) {
                progressBar.setVisibility(View.GONE);
                EventBus.getDefault().post(studentDataModel);
            }

            @Override
            public void onSingleStudent(SingleStudentDataModel singleStudentDataModel) {

            }

            @Override
            public void onStudentFailed() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Same flow as for students: the TeamModel reply is posted to onTeamEvent, and a failure only
     * hides the progress bar.
     */
    private void callEmployeeDataService() {

        teamService = new TeamService(this);
        teamService.getTeamService("");
        teamService.setClickListener(new MyTeamHandler() {
            @Override
            public void onTeam(TeamModel teamModel) {
                progressBar.setVisibility(View.GONE);
                EventBus.getDefault().post(teamModel);
            }

            @Override
            public void onSingleEmployee(SingleEmployeeDataModel singleEmployeeDataModel) {

            }

            @Override
            public void onTeamFailed() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so the dialog views can be touched
     * directly. A null items list shows nothing. An empty list shows tvError. Otherwise a
     * searchable list is built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamEvent(TeamModel teamModel) {
        if (teamModel.getItems() != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            List<TeamModel.Item> items = teamModel.getItems();
            /*
             * set data to adapter
             */
            if (items.size() > 0) {

                MyTeamAdapter myTeamAdapter = new MyTeamAdapter(this, items, items.size());

                // On each edit, the adapter is filtered with the whole current text of the search
                // field.
                EditText query = dialog.findViewById(R.id.search);
                query.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        myTeamAdapter.getFilter().filter(query.getText().toString());
                    }
                });


                /*
                 * on item click load the selected employee and open the chat with them
                 */
                myTeamAdapter.setClickListener((view, position, list) -> {
                    // list and position come from the adapter's click callback, so position
                    // indexes that list, not items.
                    teamService.getSingleEmployeeData(list.get(position).getId());
                    // This replaces the listener set in callEmployeeDataService, so from now on
                    // this service's replies open a chat instead of posting to EventBus.
                    teamService.setClickListener(new MyTeamHandler() {
                        @Override
                        public void onTeam(TeamModel teamModel) {
                        }

                        @Override
                        public void onSingleEmployee(SingleEmployeeDataModel singleEmployeeDataModel) {
                            // Dismissing first also unregisters this activity from EventBus before
                            // the chat opens.
                            dialog.dismiss();
                            Intent intent = new Intent(DrawerActivity.this, ChatActivity.class);
                            // The role id comes from the single-employee reply, and the first name
                            // from the tapped row.
                            intent.putExtra("roleId", singleEmployeeDataModel.getData().getRole().getId());
                            intent.putExtra("firstName", list.get(position).getProfile().getFirstName());

                            startActivityForResult(intent, 1);
                        }
                    });
                });

                RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);

                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 8));
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(myTeamAdapter);
                myTeamAdapter.notifyDataSetChanged();
            } else {
                tvError.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Unlike onTeamEvent, there is no empty check here, so an empty student list shows no rows and
     * no error text. A null items list builds nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStudentEvent(StudentDataModel studentDataModel) {
        if (studentDataModel.getItems() != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            List<StudentDataModel.Item> items = studentDataModel.getItems();

            StudentDataAdapter studentChatAdapter = new StudentDataAdapter(this, items);

            EditText query = dialog.findViewById(R.id.search);
            query.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    studentChatAdapter.getFilter().filter(query.getText().toString());
                }
            });

            /*
             * on item click load the selected student and open the chat with them
             */
            studentChatAdapter.setClickListener((view, position, list) -> {
                // Uses the studentDataService instance created in callStudentDataService; the new
                // listener replaces the one that posted to EventBus.
                studentDataService.getSingleStudentDataService(list.get(position).getId());
                studentDataService.setClickListener(new StudentDataHandler() {
                    @Override
                    public void onStudent(StudentDataModel studentDataModel2) {

                    }

                    @Override
                    public void onSingleStudent(SingleStudentDataModel singleStudentDataModel) {
                        dialog.dismiss();
                        Intent intent = new Intent(DrawerActivity.this, ChatActivity.class);
                        // The role id comes from the single-student reply, and the first name from
                        // the tapped row in list.
                        intent.putExtra("roleId", singleStudentDataModel.getData().getRole().getId());
                        intent.putExtra("firstName", list.get(position).getProfile().getFirstName());

                        startActivity(intent);
                    }
                });
            });
            RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 8));
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(studentChatAdapter);
            studentChatAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Kept as a field rather than a local so conversationsReceiver can ask the current conversations screen
     * to reload.
     */
    private ConversationsFragment conversationsFragment;

    /**
     * Calls into conversationsFragment, which is assigned only when the "conversation" drawer item
     * is chosen, and only while that screen is shown.
     */
    private BroadcastReceiver conversationsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "data" broadcast, whatever its extras, triggers a full reload of the
            // conversations list.
            if (conversationsFragment != null && conversationsFragment.isAdded())
                conversationsFragment.callApiGetConversationsService();
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, so no broadcast reaches a fragment
        // field of a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(conversationsReceiver);
        super.onDestroy();

    }

}
