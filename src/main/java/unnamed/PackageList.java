package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class PackageList extends ApiObject
{
    /**
     * Factory for the class.
     */
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>()
    {
        @Override
        public ServerResponse create(Hashtable hashTable, Hashtable attachedPictures, int omitPictures)
        {
            return new PackageList(hashTable, attachedPictures, omitPictures);
        }
    };

    /**
     * Collection of freespin packages from server
     */
    public List<Package> packages;

    /**
     * packages stays null when the flags are invalid or there is no "__content__" vector.
     * Otherwise it is a Vector, possibly empty.
     */
    public PackageList(Hashtable hashTable, Hashtable attachedPictures, int omitPictures)
    {
        super(hashTable, attachedPictures, omitPictures);

        // if parser state is valid
        if (FeatureFlags.isValid())
        {
            // fill collection with data
            Vector packageContainer = getDataContent("__content__", null);
            // A missing container leaves packages null, which differs from an empty list.
            if (packageContainer != null)
            {
                int totalPackages = packageContainer.size();

                // allocate inside memory
                this.packages = new Vector<>();

                // for each array item
                int packageIndex = 0;
                // Every element is visited even after the flags go invalid; later entries are then
                // dropped by the check below.
                while (packageIndex < totalPackages)
                {
                    // create item
                    Object packageObject = packageContainer.get(packageIndex);
                    // parsePackage restores the outer source, so each element starts from the same
                    // table. Elements that are not tables or lack packageId give null with no
                    // error state set.
                    Package packageEntry = parsePackage(packageObject);

                    // if not empty
                    if (packageEntry != null && FeatureFlags.isValid())
                    {
                        // add to collection
                        this.packages.add(packageEntry);
                    }

                    // +iteration
                    ++packageIndex;
                }
            }
        }
    }

    /**
     * Parses object data inside and returns it as structure
     *
     * @param packageObject object with package data
     * @return package structure
     */
    public final Package parsePackage(Object packageObject)
    {
        // prepare memory
        Package packageEntry = null;

        // only tables hold package data
        if (packageObject instanceof Hashtable)
        {
            // back up data
            Hashtable backUpPackages = this.getSource();

            // parse data
            this.setSource((Hashtable) packageObject);

            // if the id is present
            if (!this.isMissing("packageId"))
            {
                // prepare memory
                packageEntry = new Package();

                // fill data structure
                packageEntry.packageId      = this.getRequiredValue("packageId");
                // fromValue receives null when action is absent.
                packageEntry.action         = FreespinAction.fromValue(this.getString("action", null));
                // roundsAmount and expirationDate are optional and stay null when absent.
                packageEntry.roundsAmount   = this.getInteger("roundsAmount", null);
                packageEntry.expirationDate = this.getString("expirationDate", null);

                // parse optional wagering cap
                Hashtable wageringCapTable = this.getTable("wageringCap", null);

                // if found
                if (wageringCapTable != null)
                {
                    // parse data
                    this.setSource(wageringCapTable);

                    // and get its data
                    packageEntry.amount          = this.getNumber("amount", null);
                    // These three fields come from the wageringCap table, not the package table,
                    // and all stay null when a package has no cap.
                    packageEntry.currencyCode    = this.getString("currencyCode", null);
                    packageEntry.currencySymbol  = this.getString("currencySymbol", null);
                }
            }

            // restore data
            this.setSource(backUpPackages);
        }

        // return prepared data structure
        return packageEntry;
    }
}
