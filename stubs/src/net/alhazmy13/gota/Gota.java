// Replacement for Gota (net.alhazmy13.gota.Gota), written from its callers: checks the listed
// runtime permissions through the platform and, for those not yet granted, asks the platform for
// them (through a headless platform Fragment added to the activity, which receives the answer),
// then reports a GotaResponse to the listener on the main thread, after the calling lifecycle
// step has finished.
package net.alhazmy13.gota;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Gota {

    /** Receives the outcome of Builder.check(). */
    public interface OnRequestPermissionsBack {
        void onRequestBack(int requestId, GotaResponse response);
    }

    public static class Builder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private int requestId;
        private OnRequestPermissionsBack listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder withPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder requestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setListener(OnRequestPermissionsBack listener) {
            this.listener = listener;
            return this;
        }

        /** Reports at once when all are granted, otherwise after the platform's answer. */
        public void check() {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                final OnRequestPermissionsBack l = listener;
                final int id = requestId;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onRequestBack(id, new GotaResponse(true));
                        }
                    }
                });
                return;
            }
            RequestFragment fragment = new RequestFragment();
            Bundle args = new Bundle();
            args.putStringArray("permissions", missing.toArray(new String[0]));
            args.putInt("requestId", requestId);
            fragment.setArguments(args);
            fragment.listener = listener;
            activity.getFragmentManager().beginTransaction()
                    .add(fragment, "gota-" + requestId)
                    .commitAllowingStateLoss();
        }
    }

    /** Asks the platform for the missing permissions and relays its answer. */
    public static class RequestFragment extends Fragment {
        OnRequestPermissionsBack listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(getArguments().getStringArray("permissions"),
                        getArguments().getInt("requestId"));
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (listener != null) {
                listener.onRequestBack(requestCode, new GotaResponse(all));
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
