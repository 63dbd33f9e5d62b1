package contract;

/**
 * The model marker under the name some files import; it is model.BaseModel2.
 */
public interface BaseModel2 extends model.BaseModel2 {
}
