package com.ralrefen.openlauncher.activity;

import android.os.Bundle;

import com.ralrefen.openlauncher.BaseShowActivity;

import databinding.HomeBinding;

public class Home extends BaseShowActivity {
    public static Home instance;
    public HomeBinding binding;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        instance = this;
        binding = HomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }
}
