/*
 * Shows a detail page for one BaseModel that the launching Intent passes under "data", with an int
 * "type" choosing which sections appear. The title, intro and picture come from the model. The
 * type then picks between address plus specialty, address only, or recipe. The back button
 * finishes the activity.
 */
package com.belvenex.android.click.shell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenex.android.click.shell.R;
import com.belvenex.android.click.shell.model.BaseModel;
import com.belvenex.android.click.shell.util.Util;

public class DetailActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddnjl_activity_detail);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView appBarTitle = findViewById(R.id.app_bar_title);

        ImageView ivDetail = findViewById(R.id.detail_iv);
        TextView tvDetailContent = findViewById(R.id.detail_intro);
        LinearLayout llComnon = findViewById(R.id.home_layout);
        LinearLayout llSpecial = findViewById(R.id.special_layout);
        TextView tvDetailSite = findViewById(R.id.detail_address);
        TextView tvDetailSpecial = findViewById(R.id.detail_special);
        LinearLayout llRecipe = findViewById(R.id.layout_menu);
        TextView tvDetailRecipe = findViewById(R.id.detail_menu);
        Intent intent = getIntent();
        BaseModel data = (BaseModel) intent.getSerializableExtra("data");
        // A missing "type" extra gives -1, which matches no case, so the visibility set just below
        // stays as it is: address and specialty shown, recipe hidden.
        int type = intent.getIntExtra("type", -1);
        // With no "data" extra nothing is filled in, and the layout's own visibility settings
        // stand.
        if (data != null) {
            appBarTitle.setText(data.getName());
            llComnon.setVisibility(View.VISIBLE);
            llSpecial.setVisibility(View.VISIBLE);
            llRecipe.setVisibility(View.GONE);
            // For example, type 2 hides the home_layout block and shows only the recipe text,
            // while type 1 keeps the address but hides the specialty block.
            switch (type) {
                case 0:
                    tvDetailSite.setText(data.getSite());
                    tvDetailSpecial.setText(data.getFood());
                    break;
                case 1:
                    llSpecial.setVisibility(View.GONE);
                    tvDetailSite.setText(data.getSite());
                    break;
                case 2:
                    llRecipe.setVisibility(View.VISIBLE);
                    llComnon.setVisibility(View.GONE);
                    tvDetailRecipe.setText(data.getRecipe());
                    break;
            }
            tvDetailContent.setText(data.getIntro());
            // The model's pic value goes through Util.getResource with this context to get the
            // resource id used as the image background.
            ivDetail.setBackgroundResource(Util.getResource(this,data.getPic()));
        }
    }
}
