// Stand-in for the CircleDialog library (not served by any registry): callback that adjusts the input box's params.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.InputParams;

public interface ConfigInput {
    void onConfig(InputParams params);
}
