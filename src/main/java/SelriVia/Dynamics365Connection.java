/*
 * Connection dialect whose provider name is fixed. After the base initialization it replaces the
 * settings with a new, enabled set, and a static check recognizes its connection URLs by prefix.
 */
package SelriVia;

public class Dynamics365Connection extends BaseDialect {


    public Dynamics365Connection(ConnectionProperties source) {
        super(source);
    }

    @Override
    public  String getProviderName() {
        return "Dynamics365";
    }

    @Override
    protected void initialize(boolean force) throws Exception {
       super.initialize(force);
       // Runs after the base initialization, so the settings it creates replace any the base left,
       // on forced re-initialization too.
       configureSession();
    }

    /**
     * Null or empty URLs are rejected; otherwise either of the two prefixes matches.
     */
    public static boolean isDynamics365Url(String url){
    	return !StringUtils.isNullOrEmpty(url) && 
    			(StringUtils.startsWith(url, "Dynamics365") || 
    					StringUtils.startsWith(url, "cdata.jdbc.dynamics365.Dynamics365Driver"));
    }
 
    private void configureSession() {
        settings = createSettings();
        settings.enabled = true;
    }
}
