/*
 * Collects Show objects from a showList XML document and sorts them by Show's natural order when
 * the closing showList element is reached. A show is kept only if its showtype_id resolved to a
 * ShowType.
 */
package be.elletec.info.parser;

import be.elletec.info.model.Show;
import be.elletec.info.model.ShowType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;

public class ShowsParser extends BaseParser<List<Show>> {

    private List<Show> mShows = new ArrayList<>();
    private Show mCurrentShow;

    @Override
    public List<Show> getResult() {
        return mShows;
    }

    @Override
    public void OnStartElem(String uri, String path, Attributes attrs) {
        if("/showList/show".equals(path)) {
            mCurrentShow = new Show();
        }
    }

    @Override
    public void OnEndElem(String uri, String path, String body) {
        // A show whose type is missing or not found by findShowTypeById is dropped; the else chain
        // below then matches nothing for this path.
        if("/showList/show".equals(path) && mCurrentShow.getShowType() != null) {
            mShows.add(mCurrentShow);
        }
        else if("/showList/show/show_id".equals(path)) {
            mCurrentShow.setId(parseInt(body));
        }
        else if("/showList/show/showtitle".equals(path)) {
            mCurrentShow.setTitle(body);
        }
        else if("/showList/show/showtype_id".equals(path)) {
            mCurrentShow.setShowType(ShowType.findShowTypeById(parseInt(body)));
        }
        else if("/showList/show/imageURL".equals(path)) {
            mCurrentShow.setImageUrl(body);
        }
        else if("/showList/show/priority".equals(path)) {
            // Integer.MIN_VALUE marks a missing or non-numeric priority, e.g. body "x" keeps
            // MIN_VALUE.
            int priority = Integer.MIN_VALUE;
            try {
                priority = Integer.parseInt(body);
            }
            catch (NumberFormatException e) { }

            mCurrentShow.setPriority(priority);
        }
        else if("/showList".equals(path)) {
            // The root element closes after every show, so the sort here covers the complete list.
            Collections.sort(mShows);
        }
    }
}
