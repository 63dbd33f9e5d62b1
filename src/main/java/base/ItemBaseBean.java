package base;

import java.io.Serializable;

/**
 * Base of the home page's item beans; the subclasses hold the fields and the toData binding.
 */
public class ItemBaseBean implements Serializable {
}
