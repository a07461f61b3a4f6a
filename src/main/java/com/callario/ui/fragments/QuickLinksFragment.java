/*
 * Builds the home quick-links screen: an auto-flipping image carousel, a grid of tiles chosen by
 * login type and stored permissions, and a conversation list with a "view more" button.
 * onCreateView reads the permissions and login type from SharedPrefHelper, binds the views in
 * initRecyclerView and starts the conversation and role requests. It then fills three parallel
 * lists of labels, codes and icons, which HomeAdapter turns into tiles. Tile taps return through
 * onItemClick with a title and code, and that code picks the activity to open. The conversation
 * response arrives in onItemClick(MessagesModel).
 */
package com.callario.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callario.activities.CommonWebLinks;
import com.callario.activities.EditProfileActivity;
import com.callario.activities.NotificationActivity;
import com.callario.home.adapter.HomeAdapter;
import com.callario.ui.activites.EditEmployeeProfileActivity;
import com.callario.ui.activites.QucikLinksUiActivity;
import com.tallalin.R;
import com.tallalin.auth.model.EmployeeLoginModel;
import com.tallalin.auth.model.StudentLoginDevModel;
import com.tallalin.chat.MessagesHandler;
import com.tallalin.chat.models.MessagesModel;
import com.tallalin.edu.facility.FacilityActivity;
import com.tallalin.preference.SharedPrefHelper;
import com.tallalin.sendit.adapter.AllNotificationsAdapter;
import com.tallalin.sendit.service.NotificationService;
import com.tallalin.tenant.GetTenantDataHandler;
import com.tallalin.tenant.model.GetRolesModel;
import com.tallalin.tenant.model.GetTenantsDataModel;
import com.tallalin.tenant.service.GetTenantsDataService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickLinksFragment extends Fragment implements HomeAdapter.ItemClickListener,GetTenantDataHandler, MessagesHandler {

    /**
     * Permission codes of the signed-in user. onCreateView replaces this list with the one saved
     * under "USER_PERMISSION", and the employee tiles are chosen by exact string matches against
     * it.
     */
    private List<String> permissions=new ArrayList<>();
    List<StudentLoginDevModel.Nav> studentNavArrayList;
    List<EmployeeLoginModel.Nav> employeeNavArrayList;
    List<StudentLoginDevModel.Item> itemStudentArrayList= new ArrayList<>();
    List<EmployeeLoginModel.Item> itemEmployeeArrayList= new ArrayList<>();
    /**
     * Read from "loginType" with "" as default. "student" selects the student tiles and routing;
     * any other value gets the employee ones.
     */
    String type;
    TextView btnViewMore,noConv;
    RelativeLayout announcementsLayout;
    RecyclerView recyclerView,rvHomeItem;
    ProgressBar progressBar;
    boolean normalType,permissionSuperType;
    private ViewFlipper mViewFlipper;
    /**
     * data, dataCodes and dataIcons are read by index, so the label, code and icon at one position
     * describe one tile.
     */
    ArrayList<String> data=new ArrayList<>();
    ArrayList<String> dataCodes=new ArrayList<>();
    ArrayList<Integer> dataIcons= new ArrayList<>();
    /**
     * The four drawables are added to the flipper in this order, so it shows them in this order.
     */
    int[] gallery_grid_Images = new int[]{
            R.drawable.img1, R.drawable.img2,
            R.drawable.img3, R.drawable.img4
};

    public QuickLinksFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.fragment_quick_links, container, false);
        permissions= SharedPrefHelper.getArrayList(getActivity(),"USER_PERMISSION");
        type= SharedPrefHelper.getString(getActivity(),"loginType","");
        employeeNavArrayList=SharedPrefHelper.getEmployeeNavArrayList(getActivity(),"empNavLinks");
        studentNavArrayList=SharedPrefHelper.getStudentNavArrayList(getActivity(),"stuNavLinks");

        mViewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        // With a 3000 ms interval each of the four images stays three seconds, so a full cycle
        // takes twelve seconds.
        mViewFlipper.setAutoStart(true);
        mViewFlipper.setFlipInterval(3000);
        mViewFlipper.startFlipping();
        // Add the gallery images to the flipper
        for (int i = 0; i < gallery_grid_Images.length; i++) {
            setFlipperImage(gallery_grid_Images[i]);
        }
        Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        // The 700 ms slide-in and slide-out are well under the 3000 ms flip interval, so each
        // transition ends before the next flip.
        in.setDuration(700);
        mViewFlipper.setInAnimation(in);

        Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        out.setDuration(700);
        mViewFlipper.setOutAnimation(out);

        // Must run before allNotificationsCall and the btnViewMore listener, because it assigns
        // progressBar, which goes to NotificationService, and btnViewMore.
        initRecyclerView(view);
        allNotificationsCall();
        // The response is only logged, in onGetRolesData.
        getOrganization();

        // A view created again keeps this fragment's lists, so the tiles start over.
        data.clear();
        dataCodes.clear();
        dataIcons.clear();
        // Students get a fixed set of tiles (Profile, Facilities, Library) that does not depend on
        // their permissions.
        if (type.equals("student")){
            data.add("Profile");
            data.add("Facilities");
            data.add("Library");

            dataCodes.add("home.profile");
            dataCodes.add("home.facilities");
            dataCodes.add("library.booksIssued");

            dataIcons.add(R.drawable.profile);
            dataIcons.add(R.drawable.facilities);
            dataIcons.add(R.drawable.issuedbooks);
            dataIcons.add(R.drawable.results1);
            setAdapter();

        }
        else {
            // An employee with no stored permissions gets no tiles, yet setAdapter still runs with
            // the empty lists.
            if (permissions.size()>0){

                // The first five tiles are Profile, Attendance, Library, Leaves and Routes,
                // present for any employee with at least one permission.
                data.add("Profile");
                dataCodes.add("home.profile");
                dataIcons.add(R.drawable.profile);


                data.add("Attendance");
                dataCodes.add("home.attendance");
                dataIcons.add(R.drawable.attendance);

                data.add("Library");
                dataCodes.add("library.booksIssued");
                dataIcons.add(R.drawable.issuedbooks);
                data.add("Leaves");
                dataCodes.add("home.leaves");
                dataIcons.add(R.drawable.leaves);

                data.add("Routes");
                dataCodes.add("transport.routeSummary");
                dataIcons.add(R.drawable.route);

                // Each entry equal to "organization.supervisor" adds one Actions tile, so the
                // optional tiles follow Routes in the fixed order Actions, Conversations,
                // Announcement, Transport. For permissions ["organization.superadmin",
                // "transport.verification"] the grid holds eight tiles: the five base tiles, then
                // Conversations, Announcement and Transport, which fill two rows of four.
                for (int p=0; permissions.size()>p; p++){
                    if (permissions.get(p).equals("organization.supervisor")){
                        data.add("Actions");
                        dataCodes.add("home.tasks");
                        dataIcons.add(R.drawable.ic_action);
                    }
                }
                // Conversations is added for every employee who has permissions, between Actions
                // and Announcement.
                data.add("Conversations");
                dataCodes.add("home.messages");
                dataIcons.add(R.drawable.conversation);
                for (int p=0; permissions.size()>p; p++){
                    if (permissions.get(p).equals("organization.superadmin")){
                        data.add("Announcement");
                        dataCodes.add("home.announcement");
                        dataIcons.add(R.drawable.announcement);
                    }
                }
                for (int p=0; permissions.size()>p; p++){
                    if (permissions.get(p).equals("transport.verification")){
                        data.add("Transport");
                        dataCodes.add("home.transport");
                        dataIcons.add(R.drawable.ic_bus);
                    }
                }

            }

            setAdapter();

        }

        // btnViewMore is bound in initRecyclerView; tapping it opens NotificationActivity.
        btnViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(), NotificationActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }
    private void setFlipperImage(int res) {
        Log.i("Set Filpper Called", res+"");
        // Each image is a new ImageView with the resource as its background, and it is appended to
        // the flipper as its last child.
        ImageView image = new ImageView(getActivity());
        image.setBackgroundResource(res);
        mViewFlipper.addView(image);
    }

    private void allNotificationsCall() {

        NotificationService notificationService;
        notificationService = new NotificationService(getActivity(), progressBar);
        notificationService.getConversationByIdService();
        // Registers this fragment as the MessagesHandler whose onItemClick(MessagesModel) receives
        // the conversation list.
        notificationService.setClickListener(this);
    }

    private void initRecyclerView(View view) {
        btnViewMore=view.findViewById(R.id.btnViewMore);
        announcementsLayout=view.findViewById(R.id.announcementsLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        noConv = view.findViewById(R.id.noConv);
        rvHomeItem=view.findViewById(R.id.rvHomeItem);
        // Four columns, so tiles fill rows of four; eight tiles make two rows.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4);
        rvHomeItem.setLayoutManager(gridLayoutManager);
        type= SharedPrefHelper.getString(getActivity(),"loginType","");
        // The announcements section is visible only for the "student" login type and hidden for
        // every other type.
        if (type.equals("student")){
            announcementsLayout.setVisibility(View.VISIBLE);

        }
        else {
            announcementsLayout.setVisibility(View.GONE);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if one subscriber is registered twice, so registering in onStart and
        // unregistering in onStop keeps exactly one registration while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusEvent(final String event) {
        String loadStatus = "Loaded";
        if (getActivity()!=null) {

            if (event.equals(loadStatus)) {

            }
        }
    }

    private void getQuickLinks() {
        if (type.equals("employee")){
            if (permissions.size()>0){
                for (int p=0; permissions.size()>p; p++){
                    String permissionType=permissions.get(p);
                    Log.e("permissionType",".....permissionType......"+permissionType);
                    for (int e=0; employeeNavArrayList.size()>e; e++){
                        List<EmployeeLoginModel.Item> itemList=employeeNavArrayList.get(e).getItems();
                        for (int i=0; itemList.size()>i; i++){
                            List<String> iPermissions=itemList.get(i).getPermissions();
                            if (iPermissions!=null && iPermissions.size()>0){
                                for (int s=0; iPermissions.size()>s; s++){
                                    String iPermissionType=iPermissions.get(s);
                                    if (permissionType.equals(iPermissionType)){
                                        itemEmployeeArrayList.add(itemList.get(i));
                                        Log.e("permissionType",".....TRUE......"+iPermissionType);
                                    }

                                }
                            }




                        }
                    }
                }
            }
            Set<EmployeeLoginModel.Item> uniqueItems = new HashSet<EmployeeLoginModel.Item>(itemEmployeeArrayList);
            ArrayList<EmployeeLoginModel.Item> uniqueList =new ArrayList<>(uniqueItems);

            setAdapter(uniqueList,itemStudentArrayList,type);
        }

        else {
            if (type.equals("student")){
                if (permissions.size()>0){
                    for (int p=0; permissions.size()>p; p++){
                        String permissionType=permissions.get(p);
                        Log.e("permissionType",".....permissionType......"+permissionType);
                        for (int e=0; studentNavArrayList.size()>e; e++){
                            List<StudentLoginDevModel.Item> itemList=studentNavArrayList.get(e).getItems();
                            for (int i=0; itemList.size()>i; i++){
                                List<String> iPermissions=itemList.get(i).getPermissions();
                                if (iPermissions!=null && iPermissions.size()>0){
                                    for (int s=0; iPermissions.size()>s; s++){
                                        String iPermissionType=iPermissions.get(s);
                                        if (permissionType.equals(iPermissionType)){
                                            itemStudentArrayList.add(itemList.get(i));
                                            Log.e("permissionType",".....TRUE......"+iPermissionType);
                                        }

                                    }
                                }



                            }
                        }
                    }
                }
                setAdapter(itemEmployeeArrayList,itemStudentArrayList,type);
            }
        }

    }


    private void setAdapter(List<EmployeeLoginModel.Item> itemEmployeeArrayList, List<StudentLoginDevModel.Item> itemStudentArrayList, String type) {
        HomeAdapter
                adapter = new HomeAdapter(getActivity(), itemEmployeeArrayList,itemStudentArrayList,type);
        rvHomeItem.setAdapter(adapter);
        adapter.setClickListener(QuickLinksFragment.this);


    }
    /**
     * Builds a new HomeAdapter from the three tile lists on each call and sets this fragment as
     * its click listener, so tile taps come back through the HomeAdapter.ItemClickListener methods
     * below.
     */
    private void setAdapter() {
        HomeAdapter
                adapter = new HomeAdapter(getActivity(), data,dataCodes,dataIcons,type);
        rvHomeItem.setAdapter(adapter);
        adapter.setClickListener(QuickLinksFragment.this);


    }

    @Override
    public void onItemClick(String title,String code) {
        // For students, "home.profile" opens EditProfileActivity and "home.facilities" opens
        // FacilityActivity. Any other code, such as "library.booksIssued", opens
        // QucikLinksUiActivity with code, title and type as extras.
        if (type.equals("student")) {
            if (code.equals("home.profile")){
                startActivity(new Intent(getActivity(),EditProfileActivity.class));

            }
            else if (code.equals("home.facilities")){
                startActivity(new Intent(getActivity(),FacilityActivity.class));

            }
            else {
                Intent intent = new Intent(getActivity(), QucikLinksUiActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("title", title);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        }
        else {

            // For employees only "home.profile" is special and opens EditEmployeeProfileActivity.
            // Every other code, "home.facilities" included, goes to QucikLinksUiActivity.
            if (code.equals("home.profile")){
                startActivity(new Intent(getActivity(),EditEmployeeProfileActivity.class));

            }
            else {
                Intent intent = new Intent(getActivity(), QucikLinksUiActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("title", title);
                intent.putExtra("type", type);
                startActivity(intent);
            }


        }

    }

    @Override
    public void onStudentItemClick(StudentLoginDevModel.Item item) {
        // Acts only for the "student" type; a tap when type holds any other value opens nothing.
        String code= item.getCode();

        if (type.equals("student")) {

            if (item.getCode().equals("home.profile")){
                startActivity(new Intent(getActivity(),EditProfileActivity.class));

            }
            else if (code.equals("home.website")) {
                Intent intent = new Intent(getActivity(), CommonWebLinks.class);
                intent.putExtra("weblink", item.getUrl());
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(getActivity(), QucikLinksUiActivity.class);
                intent.putExtra("code", item.getCode());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("type", type);
                startActivity(intent);
            }

        }


    }
    public void getOrganization() {

        // Uses the role id saved under "roleID", or "" if none was saved.
        String roleID= SharedPrefHelper.getString(getActivity(), "roleID","");
        GetTenantsDataService getTenantsDataService = new GetTenantsDataService(getActivity());
        getTenantsDataService.getRolesData(roleID);
        getTenantsDataService.setClickListener(this);

    }

    @Override
    public void onGetTenantsData(GetTenantsDataModel getTenantsDataModel) {


    }

    @Override
    public void onGetRolesData(GetRolesModel getRolesModel) {
        // The nav count is turned into a string by appending it to "" and is used only in the log
        // line.
        String navCount=getRolesModel.getData().getOrganization().getNavs().size()+"";
        Log.e("Nav","......navs......."+navCount);
    }

    @Override
    public void onItemClick(MessagesModel posts) {
        List<MessagesModel.Item> chatList=posts.getItems();
        // An empty conversation list hides the list and shows the noConv placeholder instead.
        if (chatList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            noConv.setVisibility(View.VISIBLE);
        }
        else {

            // The adapter needs the activity as its context, so a non-empty response that arrives
            // while the fragment has no activity is not shown.
            if (getActivity()!=null) {
                noConv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                setAdapter(chatList);
            }
        }

    }

    private void setAdapter(List<MessagesModel.Item>chatList) {

        int size=chatList.size();
        // The count passed to the adapter is the smaller of the list size and 5. Eight
        // conversations pass 5 and show the "view more" button; three pass 3 and hide it.
        if (size>5){
            btnViewMore.setVisibility(View.VISIBLE);
            AllNotificationsAdapter  allNotificationsAdapter=new AllNotificationsAdapter(getActivity(),chatList,5);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(allNotificationsAdapter);
            allNotificationsAdapter.notifyDataSetChanged();
        }
        else {
            btnViewMore.setVisibility(View.GONE);
            AllNotificationsAdapter  allNotificationsAdapter=new AllNotificationsAdapter(getActivity(),chatList,size);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(allNotificationsAdapter);
            allNotificationsAdapter.notifyDataSetChanged();
        }



    }
}
