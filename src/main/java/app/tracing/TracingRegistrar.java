/*
 * Rewraps the components a Firebase registrar declares so that creating a named component is
 * recorded as a trace section under its name. Components are returned in the registrar's order,
 * and unnamed ones pass through unchanged.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class TracingRegistrar implements ComponentRegistrarProcessor {

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> result = new ArrayList<>();

        for (Component<?> component : componentRegistrar.getComponents()) {
            String name = component.getName();
            // Named components get a new factory that opens a section and delegates to the
            // original factory. The finally block closes the section even if creation throws, so
            // sections stay balanced.
            Component<?> tracedComponent = (name != null)
                    ? ((Component) component).withFactory(container -> {
                try {
                    TraceSections.beginSection(name);
                    return component.getFactory().create(container);
                } finally {
                    TraceSections.endSection();
                }
            })
                    : component;
            result.add(tracedComponent);
        }

        return result;
    }

}
