package androidx.databinding;

/**
 * Stand-in for the mapper that the data binding compiler generates in every app (the build runs no
 * annotation processor); DataBindingUtil creates it by this name. Like the generated one it merges
 * the modules' mappers (src/main/java, com.melsanor.*.DataBinderMapperImpl); they are named by their
 * package (addMapper adds ".DataBinderMapperImpl"), so that a module's mapper still out of the build
 * is skipped when it is looked up.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.melsanor.app");
        addMapper("com.melsanor.account");
        addMapper("com.melsanor.business.gsa");
        addMapper("com.melsanor.exo_business_module");
    }
}
