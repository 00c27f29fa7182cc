package calvodor.customer.app;

import calvodor.customer.base.CalvoDorActivity;

public class Home extends CalvoDorActivity {
}
