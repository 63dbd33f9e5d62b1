package analyzer;

import app.face2.ObjectPair;

/**
 * A stage of gesture practice: it reads the pose results of the pair's pipeline and reports to the
 * screen held as the pair's tag.
 */
public abstract class BaseAnalyzer {

    public final ObjectPair pair;

    protected BaseAnalyzer(ObjectPair pair) {
        this.pair = pair;
    }
}
