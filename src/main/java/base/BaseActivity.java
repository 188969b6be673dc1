package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import viewbinding.ViewBinding;

/**
 * Base of the other version's screens: the window is set up first, then the screen's binding is
 * created and shown, then the data and views are prepared in this order: prepareData, initView,
 * initData, initListener.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    public T binding;

    public abstract T createBinding();

    public void setupWindow() {
    }

    public void prepareData() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        binding = createBinding();
        setContentView(binding.getRoot());
        prepareData();
        initView();
        initData();
        initListener();
    }
}
