/*
 * Provides a stage's uppercased name and its id to a popup layout. The constructor attaches the
 * given ExhibitorListProvider through addSlave.
 */
package be.obravia.autosalon2011.providers;

import org.kalmeo.kuix.core.model.DataProvider;

public class StagePopupProvider extends DataProvider {

    private static final String STAGE_PROPERTY = "stageName";

    private static final String ID_PROPERTY = "stageId";

    private final String stageName;

    private final int stageId;

    /**
     * Constructor
     * 
     * @param stageName
     *            The name of the stage that is used for the popup layout.
     */
    public StagePopupProvider(String stageName, int stageId,
	    ExhibitorListProvider artistListProvider) {
	this.stageName = stageName;
	this.stageId = stageId;
	// Called once at construction, so each popup provider has this list attached from the start.
	addSlave(artistListProvider);
    }

    protected Object getUserDefinedValue(String propertyName) {

	if (STAGE_PROPERTY.equals(propertyName)) {
	    return stageName.toUpperCase();
	} else if (ID_PROPERTY.equals(propertyName)) {
	    return "" + stageId;
	}
	// Returns null for every other name; DataProvider is not consulted.
	return null;
    }
}
