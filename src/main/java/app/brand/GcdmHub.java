package app.brand;

/**
 * The customer-account (GCDM) hub that serves a market: North America, China or the rest of the
 * world. Each hub is a single instance, so hubs compare by identity.
 */
public abstract class GcdmHub {
  private final String hubName;

  private GcdmHub(final String hubName) {
    this.hubName = hubName;
  }

  public final String getHubName() {
    return hubName;
  }

  @Override
  public String toString() {
    return hubName;
  }

  public static final class NorthAmerica extends GcdmHub {
    public static final NorthAmerica INSTANCE = new NorthAmerica();

    private NorthAmerica() {
      super("NA");
    }
  }

  public static final class China extends GcdmHub {
    public static final China INSTANCE = new China();

    private China() {
      super("CN");
    }
  }

  public static final class RestOfWorld extends GcdmHub {
    public static final RestOfWorld INSTANCE = new RestOfWorld();

    private RestOfWorld() {
      super("ROW");
    }
  }
}
