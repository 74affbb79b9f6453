package com.talsarel.teacher.modules.mine;

import androidx.fragment.app.Fragment;

/**
 * Overrides nothing, so Fragment's default onCreateView gives it no view.
 */
public class MineFragment extends Fragment {

}
