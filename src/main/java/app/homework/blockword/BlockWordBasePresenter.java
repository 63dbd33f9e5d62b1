/*
 * Abstract presenter base that BlockWordPresenter extends; it adds no members.
 */
package app.homework.blockword;

import app.mvp.BasePresenter;

public abstract class BlockWordBasePresenter extends BasePresenter {
}
