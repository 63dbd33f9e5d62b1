/*
 * Maps a source request to a string: requests of type LocalCommonAuth get a URL built from their
 * query parameters, and every other request, including one with a null type, returns its file
 * path.
 */
package app.auth2;

import app.auth.AuthSourceBase;
import tg.AuthSourceMapper;
import app.url.QueryParamUrlBuilder;

public class AuthRequestHandler extends AuthSourceBase {
    @Override
    public Object transform(Object object) {
        return resolve((AuthSourceMapper.SourceRequest) object);
    }

    public String resolve(AuthSourceMapper.SourceRequest data) {
        if ("LocalCommonAuth".equals(data.type)) {
            return new QueryParamUrlBuilder(data).resolveUrl();
        }

        return data.filePath;
    }
}
