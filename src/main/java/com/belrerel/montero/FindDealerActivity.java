/*
 * Lets the user pick a dealer branch and then one of its locations, shows them on a Google map and
 * offers dial and email actions. onCreate wires the views and starts LoadDealerLocation, which
 * shows a loader, runs two REST clients, reads all branches and locations from the DAOs off the
 * main thread, then gives both spinners their adapters. Choosing a branch rebuilds the location
 * spinner and the map markers from that branch's locations. Choosing a location switches to the
 * info pane and centres the map on it. The branch and location lists and the spinner data lists
 * are shared between the task and the listeners.
 */
package com.belrerel.montero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belrerel.montero.constant.RequestMethod;
import com.belrerel.montero.db.dao.BranchDao;
import com.belrerel.montero.db.dao.BranchLocationDao;
import com.belrerel.montero.db.entity.Branch;
import com.belrerel.montero.db.entity.BranchLocation;
import com.belrerel.montero.notify.ActivityTransition;
import com.belrerel.montero.notify.Message;
import com.belrerel.montero.rest.BranchLocationRestClient;
import com.belrerel.montero.rest.BranchRestClient;

import java.util.ArrayList;
import java.util.List;

public class FindDealerActivity extends FragmentActivity{

    private Context context;
    private Spinner mBranchSpinner, mBranchLocationSpinner;
    private LinearLayout mDealerWrapperLinear, mDealerInfoLinear;
    private View mBack;
    private Button mBackFinderSearch, mCall, mEmail;
    private View mReserveNow;
    private TextView mBranchName, mBranchAddress, mTextNumber, mTextEmail;

    /**
     * Replaced by LoadDealerLocation; after each branch choice branchLocationList holds that
     * branch's locations in the order of the location spinner's rows after its placeholder.
     */
    private List<Branch> branchList;
    private List<BranchLocation> branchLocationList;
    /**
     * Backing lists of the two spinner adapters; they are changed in place and
     * notifyDataSetChanged is called, so the adapters must keep these same list objects.
     */
    private List<CharSequence> mBranchData, mBranchLocationData;
    private ArrayAdapter<CharSequence> mBranchAdapter, mBranchLocationAdapter;
    private BranchDao mBranchDAO;
    private BranchLocationDao mBranchLocationDAO;
    private SupportMapFragment mapFragment;
    /**
     * Kept so onDestroy can cancel the load and dismiss its dialog.
     */
    private LoadDealerLocation mLoadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_dealer);

        initializeComponents();
    }

    private void initializeComponents() {
        context = this;
        mReserveNow = findViewById(R.id.findealer_reserve_now);
        mBackFinderSearch = (Button) findViewById(R.id.btn_back_search);
        mDealerWrapperLinear = (LinearLayout) findViewById(R.id.dealer_wrapper);
        mDealerInfoLinear = (LinearLayout) findViewById(R.id.dealer_info);
        mBack = findViewById(R.id.btn_back_findealer);
        mBranchName = (TextView) findViewById(R.id.branch_name);
        mBranchAddress = (TextView) findViewById(R.id.branch_address);
        mCall = (Button) findViewById(R.id.btn_call);
        mEmail = (Button) findViewById(R.id.btn_email);
        mTextEmail = (TextView) findViewById(R.id.branch_email);
        mTextNumber = (TextView) findViewById(R.id.branch_phone);
        mBranchData = new ArrayList<>();
        mBranchLocationData = new ArrayList<>();
        mBranchSpinner = (Spinner) findViewById(R.id.branch);
        mBranchLocationSpinner = (Spinner) findViewById(R.id.branch_location);
        mBranchDAO = new BranchDao(this);
        mBranchLocationDAO = new BranchLocationDao(this);
        mapFragment = (SupportMapFragment)getSupportFragmentManager()
                .findFragmentById(R.id.maps);

        // The spinners get adapters only in onPostExecute, which runs on the main thread after
        // this method returns, so no selection can reach the listeners below before the lists are
        // loaded.
        loadDealerLocation();

        mBranchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The branch spinner has no placeholder row, so position indexes branchList
                // directly: the third row is branchList.get(2).
                Branch branch = branchList.get(position);

                mBranchLocationData.clear();
                branchLocationList = mBranchLocationDAO.findBranchFromLocation(branch.getId());

                // Row 0 is a placeholder, which keeps each location row one ahead of its index in
                // branchLocationList.
                mBranchLocationData.add("Select Branch");
                for (BranchLocation branchLocation : branchLocationList) {
                    mBranchLocationData.add(branchLocation.getName());
                }

                // Resets to the placeholder so no location of the previously chosen branch stays
                // selected.
                mBranchLocationSpinner.setSelection(0);
                mBranchLocationAdapter.notifyDataSetChanged();

                // The map shows every location of the chosen branch until a single location is
                // picked.
                setUpMapData(branchLocationList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mBranchLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // position 0 is the "Select Branch" placeholder
                if(position > 0) {
                    loadCurrentBranchLocation(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mBackFinderSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewSearchFinder();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ActivityTransition.close(FindDealerActivity.this);
            }
        });

        mReserveNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startReserveNowIntent();
            }
        });

        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call; trimming drops spaces around the shown text before it goes into the tel:
                // URI.
                String contactNumber = mTextNumber.getText().toString();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+contactNumber.trim()));
                startActivity(callIntent);
            }
        });

        mEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailAdd = mTextEmail.getText().toString();

                // An empty address shows a message instead of starting a send intent with no
                // recipient.
                if(!emailAdd.equals("") && emailAdd.length() > 0) {
                    Intent sendMail = new Intent(Intent.ACTION_SEND);
                    sendMail.setType("text/plain");
                    // EXTRA_EMAIL takes an array of recipients, here just the one shown address.
                    sendMail.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAdd });
                    startActivity(sendMail);
                }else{
                    Message.message(FindDealerActivity.this, "Sorry no mailing address provided yet ...");
                }
            }
        });
    }

    private void startReserveNowIntent() {
        Intent intent = new Intent(this, ReservationActivity.class);
        startActivity(intent);
        ActivityTransition.openFrom(this);
    }

    public void loadCurrentBranchLocation(int position){
        // position counts the placeholder row, so it is shifted down by one: spinner row 1 is
        // branchLocationList.get(0). Callers must pass 1 or more.
        BranchLocation bl = branchLocationList.get(position - 1);

        viewInfoDealer();
        // Concatenating with an empty string turns a null field into the text null rather than
        // passing null to setText.
        mBranchName.setText(""+bl.getName());
        mBranchAddress.setText(""+bl.getAddress());
        mTextNumber.setText(""+bl.getContact());
        mTextEmail.setText(""+bl.getEmail());

        setupSelectedMap(bl);
    }

    private void setupSelectedMap(final BranchLocation branchLocation){
        // getMapAsync runs the callback once the map is ready, so the marker may appear after this
        // method returns; without a map fragment nothing is drawn.
        if (mapFragment != null)
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    loadSingleMap(googleMap, branchLocation);
                }
            });
    }

    public void setUpMapData(final List<BranchLocation> branchLocationList){
        if (mapFragment != null)
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    loadMap(googleMap, branchLocationList);
                }
            });
    }

    private void loadSingleMap(GoogleMap map, BranchLocation branchLocation){
        if(map != null) {
            // Clearing first leaves this location's marker as the only one on the map.
            map.clear();
            try {
                // Coordinates are held as strings; a value that doesn't parse lands in the empty
                // catch, leaving the map cleared with no marker and no camera move.
                LatLng montero = new LatLng(Double.parseDouble(branchLocation.getLatitude()), Double.parseDouble(branchLocation.getLongitude()));
                map.setMyLocationEnabled(true);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(montero, 10));
                // showInfoWindow opens the marker's title and address bubble at once, without a
                // tap.
                map.addMarker(new MarkerOptions()
                        .title(branchLocation.getName())
                        .position(montero)
                        .snippet(branchLocation.getAddress())
                        .draggable(true)).showInfoWindow();
            }catch(NumberFormatException nfe){}
        }
    }

    /**
     * Centers on the first entry; an empty list leaves the map cleared. The wider zoom 8 fits
     * several markers, versus 10 for a single one.
     */
    private void loadMap(GoogleMap map, List<BranchLocation> locations){
        if(map != null){
            map.clear();
            if(locations.isEmpty())
                return;
            BranchLocation ini = locations.get(0);

            // As in loadSingleMap, an entry whose coordinates don't parse gets no marker, and as
            // the first no camera move; the other entries still get theirs.
            try {
                LatLng montero = new LatLng(Double.parseDouble(ini.getLatitude()), Double.parseDouble(ini.getLongitude()));

                map.setMyLocationEnabled(true);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(montero, 8));
            }catch(NumberFormatException nfe){}

            // Iterates the branchLocationList field, which the branch listener set to the same
            // list it passed to setUpMapData before the map callback was queued.
            for(BranchLocation branchLocation : branchLocationList) {
                try {
                    Double latitude = Double.parseDouble(branchLocation.getLatitude());
                    Double longitude = Double.parseDouble(branchLocation.getLongitude());

                    map.addMarker(new MarkerOptions()
                            .title(branchLocation.getName())
                            .position(new LatLng(latitude, longitude))
                            .snippet(branchLocation.getAddress()));
                }catch(NumberFormatException nfe){}
            }
        }
    }

    /**
     * Shows the spinner pane and hides each dealer detail view; viewInfoDealer sets the same views
     * to the opposite states, so a view added to one must be added to the other.
     */
    public void viewSearchFinder(){
        mDealerWrapperLinear.setVisibility(View.VISIBLE);
        mDealerInfoLinear.setVisibility(View.GONE);
        mBranchName.setVisibility(View.GONE);
        mBranchAddress.setVisibility(View.GONE);
        mCall.setVisibility(View.GONE);
        mEmail.setVisibility(View.GONE);
        mBackFinderSearch.setVisibility(View.GONE);
    }

    public void viewInfoDealer(){
        mDealerWrapperLinear.setVisibility(View.GONE);
        mDealerInfoLinear.setVisibility(View.VISIBLE);
        mBranchName.setVisibility(View.VISIBLE);
        mBranchAddress.setVisibility(View.VISIBLE);
        mCall.setVisibility(View.VISIBLE);
        mEmail.setVisibility(View.VISIBLE);
        mBackFinderSearch.setVisibility(View.VISIBLE);
    }

    public void loadDealerLocation(){
        // A new task on each call, as an AsyncTask instance can be executed only once.
        mLoadTask = new LoadDealerLocation();
        mLoadTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running must not fill a screen that is gone: it is cancelled, so
        // onPostExecute does not run, and its loader closes with the screen.
        mLoadTask.cancel(false);
        mLoadTask.loadingDialog.dismiss();
    }

    class LoadDealerLocation extends AsyncTask<Void, Void, Void>{
        /**
         * Created in onPreExecute, which runs on the main thread inside execute, so it exists by
         * the time onDestroy dismisses it.
         */
        private ProgressDialog loadingDialog;
        private BranchRestClient mBranchRestClient;
        private BranchLocationRestClient mBranchLocationRestClient;

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so a back press can't dismiss it while loading;
            // setContentView then replaces its default content with the custom loader layout.
            loadingDialog = ProgressDialog.show(context, null, null, true, false);
            loadingDialog.setContentView(R.layout.loader_screen_layout);

            mBranchRestClient = new BranchRestClient(context);
            mBranchLocationRestClient = new BranchLocationRestClient(context);


            // Fresh empty lists mean that when a client or DAO call fails, onPostExecute iterates
            // empty lists rather than null ones.
            branchList = new ArrayList<>();
            branchLocationList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // Both client calls finish before the DAO reads, so any rows they store are
                // included in the lists read next.
                mBranchRestClient.execute(RequestMethod.POST);
                mBranchLocationRestClient.execute(RequestMethod.POST);

                branchList = mBranchDAO.findAll();
                branchLocationList = mBranchLocationDAO.findAll();
            }catch(Exception e){}

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();

            // Names are appended in list order, so branch spinner row i matches branchList.get(i),
            // as the branch listener expects.
            for(Branch branch : branchList){
                mBranchData.add(branch.getName());
            }

            mBranchAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, mBranchData);
            mBranchAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            mBranchSpinner.setAdapter(mBranchAdapter);

            // The location adapter starts over the still empty mBranchLocationData; the branch
            // listener fills it, placeholder first, once a branch is selected.
            mBranchLocationAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item, mBranchLocationData);
            mBranchLocationAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            mBranchLocationSpinner.setAdapter(mBranchLocationAdapter);
        }
    }

}
