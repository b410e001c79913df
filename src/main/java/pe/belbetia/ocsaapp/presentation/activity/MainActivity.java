/*
 * Hosts a bottom navigation bar over one container. Each selection builds a new fragment for its
 * tab and replaces the current one, so no tab keeps its screen or data when the user switches away
 * and back.
 */
package pe.belbetia.ocsaapp.presentation.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import pe.belbetia.ocsaapp.R;
import pe.belbetia.ocsaapp.presentation.fragment.CitasFragment;
import pe.belbetia.ocsaapp.presentation.fragment.ProfileFragment;
import pe.belbetia.ocsaapp.presentation.fragment.ServicesFragment;

/**
 * Services, appointments and profile tabs over one container.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView bnvMain = findViewById(R.id.bnvMain);
        bnvMain.setOnNavigationItemSelectedListener(this);
        // Only on a fresh start: setSelectedItemId triggers the listener, which loads the services
        // tab. After recreation the fragment manager restores the last fragment itself, and
        // selecting again here would replace it.
        if (savedInstanceState == null) {
            bnvMain.setSelectedItemId(R.id.itemServices);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        if (item.getItemId() == R.id.itemCitas) {
            fragment = CitasFragment.newInstance();
        } else if (item.getItemId() == R.id.itemProfile) {
            fragment = new ProfileFragment();
        } else {
            fragment = new ServicesFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Returning true lets the bar show the tapped item as selected.
        return true;
    }
}
