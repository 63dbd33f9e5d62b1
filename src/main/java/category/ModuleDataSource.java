/*
 * Data-source contract for category pages: load a module list, or report a module page view, with
 * each result delivered through a SuccessCallback2.
 */
package category;

import app.mvp.SuccessCallback2;

import model.BaseModel2;

import java.util.HashMap;

public interface ModuleDataSource extends BaseModel2 {
    void loadData(HashMap params, SuccessCallback2 callback);

    void reportModulePv(HashMap params, SuccessCallback2 callback);
}
