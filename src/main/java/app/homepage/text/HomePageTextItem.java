/*
 * Home page section item for a text section. It hands its model and the constant 2 to
 * HomePageSectionItem, then keeps the model's text style and text in public fields.
 */
package app.homepage.text;

import com.melsanor.homepage.homepage.component.text.model.HomePageTextSectionModel;
import com.melsanor.homepage.homepage.component.text.model.HomePageTextStyle;
import com.melsanor.homepage.homepage.component.text.model.HomePageTextWrap;

import homepage.HomePageSectionItem;

public class HomePageTextItem extends HomePageSectionItem {
    public HomePageTextStyle textStyle;
    public HomePageTextWrap.HomePageText homePageText;

    public HomePageTextItem(HomePageTextSectionModel sectionModel) {
        super(sectionModel, 2);
        this.textStyle = sectionModel.textStyle;
        this.homePageText = sectionModel.homePageText;
    }
}
