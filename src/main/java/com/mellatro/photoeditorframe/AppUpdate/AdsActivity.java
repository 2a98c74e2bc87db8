/*
 * Shows a screen of promoted apps in two three-column grids. The list comes from the static
 * MyApplication.sadsModel when it is already loaded. Otherwise it comes from a Retrofit request
 * made through ApiClient and ApiInterface, and the response is stored back into that static field
 * for later visits. Results are split by position: the first six feed the top grid through
 * CustomAdapter_Top with a "New" badge, and the rest feed the lower grid through CustomAdapter
 * with a "Hot" badge, whose header views appear only when that list is not empty. Tapping an item
 * stores a flag under its package name through Utility, which hides its badge, and opens its Play
 * Store page.
 */
package com.mellatro.photoeditorframe.AppUpdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellatro.photoeditorframe.MyApplication;
import com.mellatro.photoeditorframe.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsActivity extends AppCompatActivity {
    RecyclerView recyclerView, recycleview_top;
    RelativeLayout rl_loading, rl_pop;
    TextView tv_pop;
    ImageView iv_back;

    /**
     * Both adapters read these outer fields at bind time rather than holding copies, so lists
     * assigned by a load are seen by any adapter bound afterwards. newApps holds results 0 to 5
     * and hotApps holds everything after them.
     */
    ArrayList<Result> hotApps = new ArrayList<>(), newApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested on the window before super.onCreate and setContentView, so the
        // layout is shown without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        recyclerView = findViewById(R.id.recycleview);
        recycleview_top = findViewById(R.id.recycleview_top);
        rl_pop = findViewById(R.id.rl_pop);
        tv_pop = findViewById(R.id.tv_pop);
        iv_back = findViewById(R.id.iv_back);
        rl_loading = findViewById(R.id.rl_loading);
        // The lower grid's header views start hidden and are shown only once a load finds at least
        // one result past the sixth.
        rl_pop.setVisibility(View.GONE);
        tv_pop.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        // Uses three columns per row with a spacing decoration; the top grid is set up the same
        // way just below.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recyclerView.addItemDecoration(new RecyclerViewMargin(8));
        recyclerView.setNestedScrollingEnabled(false);

        recycleview_top.setHasFixedSize(true);
        recycleview_top.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        recycleview_top.addItemDecoration(new RecyclerViewMargin(8));
        recycleview_top.setNestedScrollingEnabled(false);


        // A model already cached in MyApplication is reused, so no request is made.
        if(MyApplication.sadsModel != null){
            try {
                hotApps = new ArrayList<>();
                newApps = new ArrayList<>();
                // Split by index: with 10 results, indices 0 to 5 go to newApps and 6 to 9 go to
                // hotApps. With 4 results, all of them go to newApps and hotApps stays empty,
                // which hides the lower header.
                for (int i = 0; i < MyApplication.sadsModel.getResult().size(); i++) {
                    if (i < 6) {
                        newApps.add(MyApplication.sadsModel.getResult().get(i));
                    } else {
                        hotApps.add(MyApplication.sadsModel.getResult().get(i));
                    }
                }

                if (hotApps.size() > 0) {
                    rl_pop.setVisibility(View.VISIBLE);
                    tv_pop.setVisibility(View.VISIBLE);
                } else {
                    rl_pop.setVisibility(View.GONE);
                    tv_pop.setVisibility(View.GONE);
                }
                recyclerView.setAdapter(new CustomAdapter());
                recycleview_top.setAdapter(new CustomAdapter_Top());
            } catch (Exception e) {

                // Any failure while splitting, such as a missing result list, is only logged; the
                // loading overlay below is hidden either way.
                e.printStackTrace();
            }
            rl_loading.setVisibility(View.GONE);
            try {
                recyclerView.setAdapter(new CustomAdapter());
            } catch (Exception e) {

                e.printStackTrace();
            }
        }else {
                // Nothing is cached yet, so the list is requested asynchronously, keyed by this
                // app's own package name as the request value.
                ApiInterface apiInterface = ApiClient.getRetrofitClient().create(ApiInterface.class);
                Call<AdsModel> call = apiInterface.getData("com.mellatro.photoeditorframe");
                // Retrofit on Android delivers these callbacks on the main thread, so the views
                // can be changed directly inside them.
                call.enqueue(new Callback<AdsModel>() {
                    @Override
                    public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {

                        try {
                            hotApps = new ArrayList<>();
                            newApps = new ArrayList<>();
                            // The body is stored in the shared static field before use. If it is
                            // null, as on an HTTP error, the loop throws and the catch logs it.
                            // The field then stays null, so a later visit requests the list again.
                            MyApplication.sadsModel = response.body();

                            for (int i = 0; i < MyApplication.sadsModel.getResult().size(); i++) {
                                if (i < 6) {
                                    newApps.add(MyApplication.sadsModel.getResult().get(i));
                                } else {
                                    hotApps.add(MyApplication.sadsModel.getResult().get(i));
                                }
                            }

                            if (hotApps.size() > 0) {
                                rl_pop.setVisibility(View.VISIBLE);
                                tv_pop.setVisibility(View.VISIBLE);
                            } else {
                                rl_pop.setVisibility(View.GONE);
                                tv_pop.setVisibility(View.GONE);
                            }
                            recyclerView.setAdapter(new CustomAdapter());
                            recycleview_top.setAdapter(new CustomAdapter_Top());
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        rl_loading.setVisibility(View.GONE);
                        try {
                            recyclerView.setAdapter(new CustomAdapter());
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    // On a network failure only the overlay is hidden, leaving the grids with the
                    // empty adapters bound at the end of onCreate.
                    @Override
                    public void onFailure(Call<AdsModel> call, Throwable t) {
                        System.out.println(" ====>>>>> " + t.getMessage());
                        rl_loading.setVisibility(View.GONE);

                    }
                });
        }

        rl_loading.setOnClickListener(view -> {
            // Swallow touches while the loading overlay is shown
        });

        // These run right after the branch above. When fetching, that is before the response
        // arrives, so both grids start bound to empty lists until onResponse sets new adapters.
        recyclerView.setAdapter(new CustomAdapter());
        recycleview_top.setAdapter(new CustomAdapter_Top());
        iv_back.setOnClickListener(v -> AdsActivity.this.finish());

    }

    /**
     * Adapter for the top grid over newApps, labelling each app "New" until it has been tapped.
     * Items are inflated from item_ads and bound by position into the outer list.
     */
    public class CustomAdapter_Top extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AdsActivity.CustomAdapter_Top.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AdsActivity.CustomAdapter_Top.MyViewHolder myViewHolder = (AdsActivity.CustomAdapter_Top.MyViewHolder) holder;
            final Result result = newApps.get(position);

            // The flag reads false until setPreference stores true for that package name, so the
            // badge shows only for apps not yet opened this way.
            if (Utility.getPreference(AdsActivity.this, result.getPakageName(), false)) {
                myViewHolder.tv_new.setVisibility(View.GONE);
            } else {
                myViewHolder.tv_new.setVisibility(View.VISIBLE);
            }

            myViewHolder.tv_new.setText("New");
            // DiskCacheStrategy.NONE keeps the icon out of Glide's disk cache, so it is fetched
            // again whenever it is not held in memory.
            Glide.with(getApplicationContext()).load(result.getAppsImage()).diskCacheStrategy(DiskCacheStrategy.NONE).into(myViewHolder.iv_image);
            myViewHolder.tv_name.setText(result.getAppName());

            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is stored before leaving, and notifyDataSetChanged rebinds the
                    // items, so the badge is gone when the user comes back.
                    Utility.setPreference(AdsActivity.this, result.getPakageName(), true);

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + result.getPakageName())));
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return newApps.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_image;
            TextView tv_name, tv_new;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);

                iv_image = itemView.findViewById(R.id.iv_image);
                tv_name = itemView.findViewById(R.id.tv_appname);
                tv_new = itemView.findViewById(R.id.tv_new);
            }
        }
    }

    /**
     * Adapter for the lower grid over hotApps, with the same binding and tap handling as the top
     * adapter but with a "Hot" badge.
     */
    public class CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final Result result = hotApps.get(position);

            if (Utility.getPreference(AdsActivity.this, result.getPakageName(), false)) {
                myViewHolder.tv_new.setVisibility(View.GONE);
            } else {
                myViewHolder.tv_new.setVisibility(View.VISIBLE);
            }
            myViewHolder.tv_new.setText("Hot");

            Glide.with(getApplicationContext()).load(result.getAppsImage()).diskCacheStrategy(DiskCacheStrategy.NONE).into(myViewHolder.iv_image);
            myViewHolder.tv_name.setText(result.getAppName());

            myViewHolder.itemView.setOnClickListener(view -> {
                Utility.setPreference(AdsActivity.this, result.getPakageName(), true);

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + result.getPakageName())));
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return hotApps.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_image;
            TextView tv_name, tv_new;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_name = itemView.findViewById(R.id.tv_appname);
                iv_image = itemView.findViewById(R.id.iv_image);
                tv_new = itemView.findViewById(R.id.tv_new);
            }
        }
    }
}
